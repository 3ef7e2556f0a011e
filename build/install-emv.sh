#!/usr/bin/env bash
# emvnfccard 3.0.1's POM names a parent POM that Maven Central does not serve: fetch the jar alone
# and install it locally with a generated POM (its dependencies are declared in pom.xml).
set -e
M2=${HOME}/.m2/repository/com/github/devnied/emvnfccard/library/3.0.1
if ! grep -q "<parent>" "$M2/library-3.0.1.pom" 2>/dev/null && [ -f "$M2/library-3.0.1.jar" ]; then exit 0; fi
(cd /tmp && mvn -q -B org.apache.maven.plugins:maven-dependency-plugin:2.8:get -Dartifact=com.github.devnied.emvnfccard:library:3.0.1 -Dtransitive=false)
cp "$M2/library-3.0.1.jar" /tmp/emvnfccard-library.jar
(cd /tmp && mvn -q -B install:install-file -Dfile=/tmp/emvnfccard-library.jar -DgroupId=com.github.devnied.emvnfccard \
  -DartifactId=library -Dversion=3.0.1 -Dpackaging=jar -DgeneratePom=true)
