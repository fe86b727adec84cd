#!/usr/bin/env bash
# Starts the program (prompt.gui.RunGUI), or the main class given as first argument with its
# arguments, on the project's class path, in the current folder. Without a display it runs under
# Xvfb. Settings go in JAVA_OPTS, e.g. JAVA_OPTS="-Drproject.rexe=/usr/bin/R".
set -e
top="$(cd "$(dirname "$0")/.." && pwd)"
(cd "$top" && mvn -B -q process-classes dependency:build-classpath -Dmdep.outputFile=target/classpath.txt)
main=${1:-prompt.gui.RunGUI}
[ $# -gt 0 ] && shift
x=""
[ -z "$DISPLAY" ] && x="xvfb-run -a"
exec $x java -Xmx1g $JAVA_OPTS -cp "$top/target/classes:$(cat "$top/target/classpath.txt")" "$main" "$@"
