#!/usr/bin/env bash
# Starts the FlowJo Diagnostic Tool on this machine with its stand-ins: builds it, lays out the
# stand-in FlowJo installation, serves the vendor sites through the stand-in proxy, and runs the
# program in Windows mode with a home folder under target/. Extra arguments (skipToCommanJo) pass through.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt
bash stubs/layout.sh
cp="target/classes:$(cat target/classpath.txt)"
coproc PROXY { exec java -cp "$cp" stubs.SiteProxy stubs/sites; }
trap 'kill $PROXY_PID 2>/dev/null' EXIT
read -r port <&"${PROXY[0]}"
home="$PWD/target/home"
mkdir -p "$home/AppData/Roaming/FlowJo10" "$home/Desktop"
cat > "$home/AppData/Roaming/FlowJo10/FlowJo10.prefs" <<PREFS
<?xml version="1.0" encoding="UTF-8"?>
<Preferences>
	<License proxyhost="127.0.0.1" proxyport="$port"/>
</Preferences>
PREFS
PATH="$PWD/stubs/bin:$PATH" XDG_DATA_DIRS="$PWD/stubs/desktop:${XDG_DATA_DIRS:-/usr/local/share:/usr/share}" ProgramFiles="$PWD/C:\\Program Files" appdata="$home/AppData/Roaming" \
	java -cp "$cp" -Dhomeenv.os=Windows -Duser.home="$home" zendaRia.FlowJoDiagnostic "$@"
