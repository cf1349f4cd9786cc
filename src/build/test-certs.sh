#!/usr/bin/env bash
# Makes the backend stand-in's self-signed certificate, the trust store the app's HTTP client uses in tests,
# and the JVM hosts file that maps every host name the app names to this machine.
set -euo pipefail
out=$1; ip=${2:-127.0.0.1}; base=$(cd "$(dirname "$0")/../.." && pwd)
hosts=$(grep -v '^\s*$' "$base/stubs/server/hosts.txt")
mkdir -p "$out"
{ echo "127.0.0.1 localhost"; echo "$ip $(echo $hosts)"; echo "::1 localhost"; } > "$out/hosts"
[ -f "$out/truststore.p12" ] && exit 0
san="dns:localhost,ip:127.0.0.1,ip:$ip$(for h in $hosts; do printf ',dns:%s' "$h"; done)"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=$san" \
    -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$out/server.p12" -storepass changeit -file "$out/backend.cer"
keytool -importcert -noprompt -alias backend -file "$out/backend.cer" -storetype PKCS12 \
    -keystore "$out/truststore.p12" -storepass changeit
