#!/usr/bin/env bash
# Builds the stand-ins and the mod, then starts the stand-in game with the mod; commands come on standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q -f stubs/pom.xml install >&2
mvn -B -ntp -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -javaagent:stubs/target/stubs-1.0.jar -cp "target/classes:$(cat target/classpath.txt)" standin.game.Game
