#!/usr/bin/env bash
# Build-time: the stand-in server's TLS key pair (stubs/stubserver/StubServer.java), a trust store holding its
# certificate, and a hosts file mapping the app's server names to a loopback address of this build's own
# (127.0.N.1, N from the output dir's path, so that test runs of two checkouts on one machine don't clash). The test JVM names the last two
# (pom.xml, surefire: jdk.net.hosts.file, javax.net.ssl.trustStore). Usage: stub-tls.sh <output dir>
set -euo pipefail
out="$1"
hosts="api.ganjoor.net dl.app.example dl.media.example dl.media-host.example dl.files.example dl.example cdn.example vendor-site.example appsite.example"
[ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && [ -f "$out/hosts" ] && exit 0
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
san=$(printf 'dns:%s,' $hosts)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.ganjoor.net" \
  -ext "SAN=${san%,}" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass changeit -rfc -file "$out/server.crt"
keytool -importcert -noprompt -alias stub -file "$out/server.crt" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit
addr=127.0.$(( $(printf %s "$out" | cksum | cut -d' ' -f1) % 250 + 1 )).1
{ echo "127.0.0.1 localhost"; echo "$addr $hosts"; } > "$out/hosts"
