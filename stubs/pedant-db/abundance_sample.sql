-- STAND-IN for the database abundance_sample that dorlelix.utils.StringCompare reads: the
-- sequences of a sample (abundance.seq) against the genome's own (prot_data.dat), by protein id.
-- Load: mariadb -h 127.0.0.1 -u appuser < stubs/pedant-db/abundance_sample.sql
DROP DATABASE IF EXISTS abundance_sample;
CREATE DATABASE abundance_sample;
USE abundance_sample;
CREATE TABLE prot_data (id INT NOT NULL PRIMARY KEY, dat TEXT);
CREATE TABLE abundance (prot_data_id INT NOT NULL PRIMARY KEY, seq TEXT);
INSERT INTO prot_data VALUES (1, 'MKVLAAG'), (2, 'ACDEFGH'), (3, 'MWWKRDE'), (4, 'KKLL'), (5, 'MAAA');
INSERT INTO abundance VALUES (1, 'MKVLAAG'), (2, 'ACDEYGH'), (3, 'WWKRDA'), (4, 'KKLLAA'), (5, 'MSTV');
