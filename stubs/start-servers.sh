#!/usr/bin/env bash
# Starts the stand-ins for the app's server: Debian's ejabberd with stubs/ejabberd.yml (XMPP on
# 127.0.0.1:5222), then ChatServer.java (HTTP on 127.0.0.1:4100), and waits until both answer.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
if ! ejabberdctl registered_vhosts 2>/dev/null | grep -qx ldfj001; then
  if ejabberdctl status >/dev/null 2>&1; then
    ejabberdctl stop && ejabberdctl stopped
  fi
  # ejabberd runs as its own user: it reads the config from a copy that user can read
  install -m 644 "$here/ejabberd.yml" /tmp/ldfj001-ejabberd.yml
  EJABBERDCTL_CONFIG_PATH=/dev/null ejabberdctl --config /tmp/ldfj001-ejabberd.yml start
  ejabberdctl started
fi
if ! curl -s -o /dev/null http://127.0.0.1:4100/ping/none; then
  nohup java "$here/ChatServer.java" >/tmp/chatserver.log 2>&1 &
  for _ in $(seq 60); do
    curl -s -o /dev/null http://127.0.0.1:4100/ping/none && exit 0
    sleep 1
  done
  echo "ChatServer did not start" >&2
  exit 1
fi
