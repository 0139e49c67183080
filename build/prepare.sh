#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, mends the aapt2-era syntax that Debian's aapt (v1)
# can't read, runs one aapt over the app's res and every AAR's res to make R (target/generated-sources/r)
# and target/app.ap_, and puts the AARs' classes in target/classes (test AARs' in target/test-classes).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-classes $T/classes $T/test-classes $T/generated-sources/r $T/aar-ids/values

unpack() { # aar, classes dir
  local d=$T/aar/$(basename "$1" .aar)
  [ -d "$d" ] && return
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  rm -rf "$d"/res/*-v3[0-9]*
  if [ -d "$d/res/values" ]; then
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g;
      s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g;
      s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' "$d"/res/values*/*.xml
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }; done
  return 0
}
# ViewPagerIndicator is built on the old support library: jetifier rewrites its AAR to androidx first.
v=$T/aars/library-2.4.1.1.aar
if [ -f $v ] && [ ! -d $T/aar/library-2.4.1.1 ]; then
  cat > $T/Jetify.java <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
public class Jetify { public static void main(String[] a) {
    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null)
        .transform2(java.util.Set.of(new FileMapping(new java.io.File(a[0]), new java.io.File(a[1]))), false, false); } }
JAVA
  rm -f $v.tmp; java -cp "$T/jetifier/*" $T/Jetify.java $v $v.tmp
  if [ -f $v.tmp ]; then mv $v.tmp $v; fi
fi
for a in $T/aars/*.aar; do unpack "$a" $T/aar-classes; done
for a in $T/aars-test/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
cp -r -n $T/aar-classes/. $T/classes/

dirs=(src/main/res); pkgs=com.solusappv2:com.saude.mobile:com.jpegkit:com.facebook
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  case "$d" in *-test-*) continue;; esac
  [ -d "$d/res" ] && dirs+=("$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=:$p
done
# aapt v1 wants an id declared before a layout refers to it: declare every @+id once.
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "${dirs[@]}" || true; } | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/aar-ids/values/ids.xml
S=(); for d in "${dirs[@]}" $T/aar-ids; do S+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  "${S[@]}" -J $T/generated-sources/r --custom-package br.com.ralbenia.cliente \
  --extra-packages "$pkgs" -F $T/app.ap_
