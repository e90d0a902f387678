#!/bin/sh
# Links src/main/AndroidManifest.xml, src/main/res and the Google Play services
# stand-in (stubs/play-services) with Debian's aapt2 into target/poni.art.com.apk,
# each resource at the id that R.java gives it. R.java is read, never written.
set -e
cd "$(dirname "$0")/../.."
out=target/aapt2
rm -rf "$out"
mkdir -p "$out"
awk '/static final class/ { type = $5 }
     type != "styleable" && /static final int .* = 0x/ {
       name = $5; if (type == "style") gsub("_", ".", name)
       print "poni.art.com:" type "/" name " = " substr($7, 1, 10) }' \
  src/main/java/poni/art/com/R.java > "$out/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$out/app.zip"
aapt2 compile --dir stubs/play-services -o "$out/play-services.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids "$out/stable-ids.txt" \
  -o target/poni.art.com.apk "$out/app.zip" "$out/play-services.zip"
