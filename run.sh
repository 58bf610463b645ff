#!/bin/sh
# Runs a class of the program from the repository root with its classpath:
#   ./run.sh CLASS [ARGS...]
# Builds the classes and copies the libraries into target/dependency on first use.
cd "$(dirname "$0")" || exit 1
if [ ! -d target/classes ] || [ ! -d target/dependency ]; then
  mvn -q -B -DskipTests compile dependency:copy-dependencies -DincludeScope=runtime || exit 1
fi
# stand-in programs the code runs by name (crf_test)
PATH="$PWD/stubs/bin:$PATH"; export PATH
exec java -Dfile.encoding=UTF-8 --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED \
  --add-opens java.base/java.util=ALL-UNNAMED -cp "target/classes:target/dependency/*" "$@"
