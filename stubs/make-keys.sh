#!/usr/bin/env bash
# Makes the TLS key pair of the backend stand-in (stubs/server/stubserver/Backend.java) and a
# trust store holding its certificate, for the test JVM (-Djavax.net.ssl.trustStore=...; its
# password, changeit, may be given as -Djavax.net.ssl.trustStorePassword but is not needed).
# The certificate is self-signed, CN=localhost, and names every host of stubs/hosts (plus
# 127.0.0.1) as subject alternative names.
# Run from the project root:  bash stubs/make-keys.sh [out-dir]     (out-dir: target/stubs)
# Idempotent: does nothing when <out-dir>/server.p12 already exists.
set -euo pipefail

out="${1:-target/stubs}"
hosts_file="$(dirname "$0")/hosts"

if [ -f "$out/server.p12" ]; then
  exit 0
fi
mkdir -p "$out"
# made in a scratch folder and moved in with server.p12 last, so a failed run leaves no server.p12
tmp="$(mktemp -d "$out/.keys.XXXXXX")"
trap 'rm -rf "$tmp"' EXIT

# every name after the address on each line of stubs/hosts, comments dropped
san="ip:127.0.0.1"
for name in $(sed 's/#.*//' "$hosts_file" | awk '{ for (i = 2; i <= NF; i++) print $i }' | sort -u); do
  san="$san,dns:$name"
done

keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=localhost" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$tmp/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -storetype PKCS12 -keystore "$tmp/server.p12" \
  -storepass changeit -file "$tmp/server.crt"
# certificate not encrypted and no MAC: the JVM reads the trust store with or without
# -Djavax.net.ssl.trustStorePassword
keytool -importcert -noprompt -alias stub -file "$tmp/server.crt" \
  -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE \
  -storetype PKCS12 -keystore "$tmp/trust.p12" -storepass changeit

mv -f "$tmp/server.crt" "$out/server.crt"
mv -f "$tmp/trust.p12" "$out/trust.p12"
mv -f "$tmp/server.p12" "$out/server.p12"
