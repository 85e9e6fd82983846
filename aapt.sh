#!/usr/bin/env bash
# Builds the app's resources with aapt: the R classes, the resource package and the file that
# tells Robolectric where they are. Called by Maven in generate-sources with the target folder.
set -e
base=$(cd "$(dirname "$0")" && pwd)
target=$1
ptr=$target/pulltorefresh
if [ ! -d "$ptr/src" ]; then
  mkdir -p "$ptr"
  (cd "$ptr" && jar xf "$target/deps/library.apklib")
fi
(cd "$target/deps" && [ -f classes.jar ] || jar xf monitor.aar classes.jar)
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$ptr/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --custom-package gnnt.MEBS.FrameWork \
  --extra-packages gnnt.MEBS.Sale.m6:gnnt.MEBS.TransactionManagement.zhyh:com.handmark.pulltorefresh.library \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=gnnt.MEBS.FrameWork
PROPS
