#!/usr/bin/env bash
# Build step run by Maven before the tests: a self-signed key for the stub server's HTTPS side, a trust
# store holding its certificate, and a JVM hosts file that sends localhost and the outside hosts the app
# fixes to one loopback address, picked from the build folder so that builds side by side don't clash.
# Usage: stub-server.sh <output folder>
set -euo pipefail
out=$1
mkdir -p "$out"
cd "$out"
names="api.accuweather.com apidev.accuweather.com www.syncaccess.net stage.syncaccess.net graph.facebook.com"
if [ ! -f truststore.jks ]; then {
  san=dns:localhost; for n in $names; do san=$san,dns:$n; done
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san" \
    -keystore server.p12 -storetype PKCS12 -storepass stubserver
  keytool -exportcert -alias stub -keystore server.p12 -storepass stubserver -file server.crt
  keytool -importcert -noprompt -alias stub -file server.crt -keystore truststore.jks -storetype JKS -storepass stubserver
} >/dev/null 2>&1; fi
echo "127.0.$(( $(cksum <<< "$out" | cut -d' ' -f1) % 250 + 1 )).1 localhost $(hostname) $names" > hosts
