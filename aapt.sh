# Run by Maven: puts the classes of the AARs that Maven copied on the class path and makes R and the
# resource package (target/shop.ap_) with aapt from the app's res and theirs.
set -e
cd target; mkdir -p classes r; res=(-S ../src/main/res); pk=
for a in aar/*.aar; do
  d=x/$(basename $a .aar); rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && res+=(-S $d/res) && pk=$pk:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" --extra-packages ${pk#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F shop.ap_
