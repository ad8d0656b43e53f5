#!/usr/bin/env bash
# Makes every AAR in the project's dependency closure usable by Maven:
#  1. installs (by plain file copy) a tiny build extension, local.build:aar-as-jar:1, into the
#     local repository: it maps Maven type "aar" to file extension "jar", added to the class path;
#  2. lists the closure without downloading artifacts (dependency:collect);
#  3. downloads every artifact whose POM says <packaging>aar</packaging> (one dependency:copy run);
#  4. puts each AAR's classes.jar (+ libs/*.jar) beside it in the local repository as
#     <artifactId>-<version>.jar, so that Maven resolves the AAR coordinates to a jar;
#  5. prints where Maven's nearest-wins version differs from Gradle's highest-wins (pin those).
# Run from the project directory; extra arguments go to every mvn call (e.g. -Dmaven.repo.local=...).
set -euo pipefail
cd "$(dirname "$0")/.."
PROJ=$PWD
MVN=(mvn -B -q "$@")
WORK=$PROJ/target/aar-prep
rm -rf "$WORK"; mkdir -p "$WORK"

# local repository as Maven sees it (honours settings.xml and -Dmaven.repo.local); run outside the project
(cd "$WORK" && "${MVN[@]}" org.apache.maven.plugins:maven-help-plugin:3.5.1:evaluate \
        -Dexpression=settings.localRepository -Doutput="$WORK/repo.txt")
REPO=$(cat "$WORK/repo.txt")
echo "local repository: $REPO"

# 1. the extension (no code: a Plexus component descriptor only)
EXT=$REPO/local/build/aar-as-jar/1
if [ ! -f "$EXT/aar-as-jar-1.jar" ]; then
  mkdir -p "$WORK/ext/META-INF/plexus" "$EXT"
  cat > "$WORK/ext/META-INF/plexus/components.xml" <<'EOF'
<component-set>
  <components>
    <component>
      <role>org.apache.maven.artifact.handler.ArtifactHandler</role>
      <role-hint>aar</role-hint>
      <implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
      <configuration>
        <type>aar</type>
        <extension>jar</extension>
        <language>java</language>
        <addedToClasspath>true</addedToClasspath>
      </configuration>
    </component>
  </components>
</component-set>
EOF
  (cd "$WORK/ext" && jar cf "$EXT/aar-as-jar-1.jar" META-INF)
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId><artifactId>aar-as-jar</artifactId><version>1</version></project>' > "$EXT/aar-as-jar-1.pom"
fi

# 2. the closure (POMs only)
"${MVN[@]}" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:collect -DoutputFile="$WORK/collect.txt"

# 3. which of them are AARs, and fetch those
: > "$WORK/aars.txt"
grep -E '^ +[^ ]+:[^ ]+:[^ ]+:[^ ]+:[^ ]+' "$WORK/collect.txt" | awk '{print $1}' | while IFS=: read -r g a t v s; do
  pom="$REPO/${g//.//}/$a/$v/$a-$v.pom"
  if [ "$t" = aar ] || grep -q '<packaging>aar</packaging>' "$pom" 2>/dev/null; then echo "$g:$a:$v"; fi
done | sort -u > "$WORK/aars.txt"
echo "AARs in the closure: $(wc -l < "$WORK/aars.txt")"
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId><artifactId>aar-fetch</artifactId><version>1</version>'
  echo '<build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version>'
  echo '<configuration><outputDirectory>${project.build.directory}/aars</outputDirectory><artifactItems>'
  while IFS=: read -r g a v; do
    echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type></artifactItem>"
  done < "$WORK/aars.txt"
  echo '</artifactItems></configuration></plugin></plugins></build></project>'
} > "$WORK/fetch-pom.xml"
(cd "$WORK" && "${MVN[@]}" -f fetch-pom.xml dependency:copy)

# 4. classes.jar -> <repo>/<g>/<a>/<v>/<a>-<v>.jar
n=0
while IFS=: read -r g a v; do
  dir="$REPO/${g//.//}/$a/$v"; aar="$dir/$a-$v.aar"; jar="$dir/$a-$v.jar"
  [ -f "$aar" ] || { echo "missing $aar" >&2; exit 1; }
  if [ ! -f "$jar" ] || [ "$aar" -nt "$jar" ]; then
    rm -rf "$WORK/x"; mkdir -p "$WORK/x/META-INF"
    if unzip -l "$aar" 'libs/*.jar' >/dev/null 2>&1; then
      # e.g. emoji2 ships libs/repackaged.jar: merge its classes into the installed jar
      unzip -q -o "$aar" 'libs/*.jar' -d "$WORK/lib"
      for l in "$WORK"/lib/libs/*.jar; do unzip -q -o "$l" -d "$WORK/x"; done
      rm -rf "$WORK/lib"
    fi
    if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
      unzip -p "$aar" classes.jar > "$WORK/classes.jar"
      unzip -q -o "$WORK/classes.jar" -d "$WORK/x"
    fi
    rm -f "$WORK/x/META-INF/MANIFEST.MF"; (cd "$WORK/x" && jar cf "$jar.tmp" .)
    mv "$jar.tmp" "$jar"; n=$((n+1))
  fi
done < "$WORK/aars.txt"
echo "installed $n classes.jar files as jars"

# 5. where Maven's nearest-wins took a lower version than some POM asks for (Gradle would take the
#    highest): print them, to be pinned in <dependencyManagement>
"${MVN[@]}" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree -Dverbose -DoutputFile="$WORK/tree.txt"
grep -o '([^ ]* - omitted for conflict with [^)]*)' "$WORK/tree.txt" \
  | sed -E 's/^\(([^:]+):([^:]+):[^:]+:([^:]+):[^ ]+ - omitted for conflict with (.*)\)$/\1:\2 \4 \3/' \
  | while read -r ga got want; do
      [ "$(printf '%s\n%s\n' "$got" "$want" | sort -V | tail -1)" = "$got" ] || echo "$ga $got $want"
    done | sort -V | awk '{m[$1]=$3; g[$1]=$2} END {for (k in m) print "NOTE: " k " resolved to " g[k] ", a POM asks for " m[k]}' | sort
