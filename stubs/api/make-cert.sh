#!/bin/sh
# Regenerates the API stand-in's TLS files (run from anywhere; writes beside this script):
#   cert.pem, key.pem   self-signed RSA-2048 certificate and its unencrypted key, for server.py (Python ssl)
#   truststore.p12      PKCS12 trust store holding cert.pem (password "changeit"), for the app's JVM:
#                       -Djavax.net.ssl.trustStore=stubs/api/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
# The certificate is valid 20 years and its SANs list every host name the app calls, plus localhost and 127.0.0.1.
set -e
cd "$(dirname "$0")"
HOSTS="application.company.example application.example tour.example tp-server.example api.orderpad.example
api.notices.example service.example app.example reports.pharma-app.example app.company.example web.developer.example localhost"
SAN=""
for h in $HOSTS; do SAN="${SAN}DNS:$h,"; done
SAN="${SAN}IP:127.0.0.1"
openssl req -x509 -newkey rsa:2048 -sha256 -days 7305 -nodes -keyout key.pem -out cert.pem \
    -subj "/CN=API stand-in" -addext "subjectAltName=$SAN" -addext "basicConstraints=critical,CA:TRUE"
rm -f truststore.p12
keytool -importcert -noprompt -alias api-stand-in -file cert.pem \
    -keystore truststore.p12 -storetype PKCS12 -storepass changeit
