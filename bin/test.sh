#!/usr/bin/env bash
# Builds the program and runs its tests. On a new Debian machine (as root) it first installs the
# Debian packages that the build and the tests need; the GUI tests run under Xvfb, the PEDANT
# genome databases of the tests on MariaDB (bin/mariadb.sh).
set -e
cd "$(dirname "$0")/.."
pkgs="jaligner libjlibeps-java libbiojava1.9-java libzeus-jscl-java xvfb xauth xdotool r-base-core r-cran-car gnuplot-nox mariadb-server fasta3 ncbi-blast+ ncbi-blast+-legacy"
missing=$(for p in $pkgs; do dpkg -s "$p" >/dev/null 2>&1 || echo "$p"; done)
if [ -n "$missing" ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends $missing
fi
bash bin/mariadb.sh
xvfb-run -a mvn -B test
