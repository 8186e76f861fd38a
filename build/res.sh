#!/bin/bash
set -e
cd "$(dirname "$0")/.."
T=$PWD/target G=$PWD/target/generated-sources/android P=com.dalritor.voicesup
rm -rf $T/aar $T/assets $G
mkdir -p $T/aar $T/assets $G $T/classes $T/test-classes/com/android/tools
S=() L=() n=0
IFS=: read -ra A < $T/aars.txt || :
for a in "${A[@]}"; do
  d=$T/aar/$((n++)); unzip -q "$a" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d $d/assets ] && cp -r $d/assets/. $T/assets/
  [ -s $d/R.txt ] && L+=($d)
  [ -d $d/res ] || continue
  S+=(-S $d/res)
  grep -rslZ '<id name=' $d/res/values* | xargs -0r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
  grep -rslZ '<attr [^>]*android:[^>]*format=\|<attr format=[^>]*android:' $d/res/values* |
    xargs -0r sed -i -E 's#<attr format="[^"]*"(\s+name="android:)#<attr\1#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g'
  grep -rslZ 'android:lStar' $d/res/values* | xargs -0r sed -i '/"android:lStar"/d'
  grep -rslZ --exclude-dir='values*' '"@id/' $d/res | xargs -0r sed -i 's#"@id/#"@+id/#g'
done
IFS=: read -ra B < $T/aars-test.txt || :
for a in "${B[@]}"; do
  [[ " ${A[*]} " == *" $a "* ]] && continue
  d=$T/aar/$((n++)); unzip -q "$a" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/test-classes; done
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
[ -d src/main/res ] && S=(-S src/main/res "${S[@]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${S[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $G --output-text-symbols $T -F $T/resources.ap_
R=$G/${P//.//}/R.java
for p in cn.telviza.serveradapter com.digiwoods.voicesup; do
  mkdir -p $G/${p//.//}; sed "s/^package $P;/package $p;/" $R > $G/${p//.//}/R.java
done
for d in "${L[@]}"; do
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ "$p" != androidx.cardview ] && [ "$p" != $P ] || continue
  mkdir -p $G/${p//.//}
  awk -v p=$p 'NR==FNR { k=$2" "$3; $1=$2=$3=""; v[k]=substr($0,4); next }
    { t=$1; y=$2; n=$3; if ((y" "n) in v) x=v[y" "n]; else { $1=$2=$3=""; x=substr($0,4) }
      if (!(y in c)) o[++m]=y; c[y]=c[y] "    public static final " t " " n " = " x ";\n" }
    END { print "package " p ";\npublic final class R {"; for (i=1;i<=m;i++) print "  public static final class " o[i] " {\n" c[o[i]] "  }"; print "}" }' \
    $T/R.txt $d/R.txt > $G/${p//.//}/R.java
done
cat > $G/${P//.//}/BuildConfig.java <<J
package $P;
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$P";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "dalritor";
  public static final int VERSION_CODE = 201;
  public static final String VERSION_NAME = "2.0.1";
}
J
cat > $T/test-classes/com/android/tools/test_config.properties <<J
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$P
J
