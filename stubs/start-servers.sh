#!/usr/bin/env bash
# Starts the stand-ins for the app's server: Debian's ejabberd with stubs/ejabberd.yml (XMPP with
# STARTTLS on 127.0.0.1:5222), then ChatServer.java (HTTPS on 127.0.0.1:4100), and waits until both answer.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
# Both serve a self-signed certificate for the domain ldfj001 and for 127.0.0.1; the tests' JVM trusts
# it through /tmp/ldfj001.p12 (pom.xml), as a device trusts its certificate authorities
if [ ! -f /tmp/ldfj001.p12 ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=ldfj001 -keyout /tmp/ldfj001.key \
    -addext subjectAltName=DNS:ldfj001,IP:127.0.0.1 -out /tmp/ldfj001.crt 2>/dev/null
  cat /tmp/ldfj001.key /tmp/ldfj001.crt | install -m 600 -o ejabberd /dev/stdin /tmp/ldfj001.pem
  openssl pkcs12 -export -in /tmp/ldfj001.crt -inkey /tmp/ldfj001.key -passout pass:ldfj001 -out /tmp/ldfj001.p12
fi
if ! ejabberdctl registered_vhosts 2>/dev/null | grep -qx ldfj001; then
  if ejabberdctl status >/dev/null 2>&1; then
    ejabberdctl stop && ejabberdctl stopped
  fi
  # ejabberd runs as its own user: it reads the config from a copy that user can read
  install -m 644 "$here/ejabberd.yml" /tmp/ldfj001-ejabberd.yml
  EJABBERDCTL_CONFIG_PATH=/dev/null ejabberdctl --config /tmp/ldfj001-ejabberd.yml start
  ejabberdctl started
fi
answers() { curl -s -o /dev/null --cacert /tmp/ldfj001.crt https://127.0.0.1:4100/ping/none; }
if ! answers; then
  nohup java "$here/ChatServer.java" >/tmp/chatserver.log 2>&1 &
  for _ in $(seq 60); do
    answers && exit 0
    sleep 1
  done
  echo "ChatServer did not start" >&2
  exit 1
fi
