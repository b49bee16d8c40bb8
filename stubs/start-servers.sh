#!/usr/bin/env bash
# Starts the stand-ins for the app's server: Debian's ejabberd with stubs/ejabberd.yml (XMPP on
# 127.0.0.1:5222), then ChatServer.java (HTTP on 127.0.0.1:4100), and waits until both answer.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
if ! ejabberdctl status >/dev/null 2>&1; then
  EJABBERDCTL_CONFIG_PATH=/dev/null ejabberdctl --config "$here/ejabberd.yml" start
  EJABBERDCTL_CONFIG_PATH=/dev/null ejabberdctl started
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
