#!/usr/bin/env bash
# Runs in generate-sources: unzips the AARs' classes for javac and surefire, makes R with aapt,
# and builds the stand-in JNI libraries of stubs/native with gcc.
# Usage: prepare.sh <maven local repository> <target dir>
set -euo pipefail
repo=$1 target=$2
aar=$target/aar gen=$target/generated-sources/r native=$target/native
mkdir -p "$aar" "$gen" "$native"

unpack() { # group path, artifact, version[, name]
  local file=$repo/$1/$2/$3/$2-$3.aar name=${4:-$2}
  [ "$aar/$name.jar" -nt "$file" ] && return
  unzip -p "$file" classes.jar > "$aar/$name.jar"
  rm -rf "$aar/$name-res" && mkdir -p "$aar/$name-res"
  unzip -qo "$file" 'res/*' -d "$aar/$name-res" 2>/dev/null || true
}
for a in support-compat support-core-ui support-core-utils support-fragment viewpager swiperefreshlayout \
         customview loader interpolator recyclerview-v7; do
  unpack com/android/support $a 28.0.0
done
for a in runtime viewmodel livedata-core; do unpack android/arch/lifecycle $a 1.1.1; done
unpack android/arch/core runtime 1.1.1 core-runtime
unpack androidx/test monitor 1.8.0

aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$aar/recyclerview-v7-res/res" -S "$aar/support-compat-res/res" \
  --extra-packages com.ixnerel.videosdk:android.support.v7.recyclerview:android.support.compat \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  so=$native/lib$(basename "$c" .c).so
  [ "$so" -nt "$c" ] && continue
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$so" "$c"
done
