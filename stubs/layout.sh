#!/usr/bin/env bash
# Lays out the stand-in FlowJo installation (stubs/flowjo) where the Windows code looks for it:
# "C:\Program Files", which on this machine is a folder of that literal name in the working folder.
# As on Windows, "C:/Program Files" names the same folder (Ant reads the path that way).
set -euo pipefail
cd "$(dirname "$0")/.."
fj='C:\Program Files/FlowJo'
mkdir -p "$fj" C:
ln -sfn '../C:\Program Files' 'C:/Program Files'
cp -r stubs/flowjo/* "$fj"/
jar --create --file "$fj/FlowJo.jar" --manifest stubs/flowjo/MANIFEST.MF -C stubs/flowjo FlowJo_V10.lax
