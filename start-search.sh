#!/bin/sh
# Starts, stops or restarts the search server in the background, as the README starts it
# (./run.sh net.alroto.vicaya.launch.Launcher); its process id is kept in search.pid, its output
# in search.log, the launcher arguments of the last start in search.args (a restart without
# arguments uses them again). The crawl admin's "restart" task runs "sh start-search.sh restart"
# from the repository root.
#   sh start-search.sh start|stop|restart [name=value ...]
cd "$(dirname "$0")" || exit 1
PIDFILE=search.pid

stop() {
  if [ -f "$PIDFILE" ]; then
    pid=$(cat "$PIDFILE")
    kill "$pid" 2>/dev/null
    i=0
    while kill -0 "$pid" 2>/dev/null && [ $i -lt 30 ]; do
      sleep 1
      i=$((i + 1))
    done
    rm -f "$PIDFILE"
  fi
}

start() {
  echo "$@" > search.args
  nohup ./run.sh net.alroto.vicaya.launch.Launcher "$@" > search.log 2>&1 &
  echo $! > "$PIDFILE"
}

case "$1" in
  start) shift; start "$@" ;;
  stop) stop ;;
  restart) shift; [ $# -eq 0 ] && [ -f search.args ] && set -- $(cat search.args); stop; start "$@" ;;
  *) echo "usage: sh start-search.sh start|stop|restart [name=value ...]" >&2; exit 1 ;;
esac
