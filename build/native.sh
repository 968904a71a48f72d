#!/bin/bash
# Builds each C source in src/main/c into target/native/lib<name>.so for the JVM's JNI.
jh=$1
mkdir -p target/native
for c in src/main/c/*.c; do
  [ -e "$c" ] || continue
  gcc -O2 -shared -fPIC -I"$jh/include" -I"$jh/include/linux" "$c" -o target/native/lib$(basename "$c" .c).so -lm || exit 1
done
