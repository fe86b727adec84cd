-- STAND-IN for the PEDANT genome databases of the institute's server: the tables and columns of
-- one genome database that the program reads. Each annotation table refers to prot_data through
-- prot_data_id and the protein code. Loaded by pedantdb.PedantDbLoader.
CREATE TABLE prot_data (id INT NOT NULL PRIMARY KEY, code VARCHAR(64), dat TEXT, descr TEXT);
CREATE TABLE funcat (prot_data_id INT, code VARCHAR(64), fun_num VARCHAR(32), fun_name VARCHAR(255), pval DOUBLE);
CREATE TABLE disorder (id INT AUTO_INCREMENT PRIMARY KEY, prot_data_id INT, `begin` INT, `end` INT, length INT);
CREATE TABLE rep (prot_data_id INT, length INT, tango_beta_stretches TEXT);
CREATE TABLE scop (prot_data_id INT, code VARCHAR(64), scop_number VARCHAR(32), pval DOUBLE, class VARCHAR(255),
  fold VARCHAR(255), superfamily VARCHAR(255), family VARCHAR(255));
CREATE TABLE cath (prot_data_id INT, code VARCHAR(64), cath_number VARCHAR(32), pval DOUBLE, class VARCHAR(255),
  arc VARCHAR(255), topol VARCHAR(255), homol VARCHAR(255));
CREATE TABLE ecnum (prot_data_id INT, code VARCHAR(64), ecnum VARCHAR(32), pval DOUBLE);
CREATE TABLE blimps (prot_data_id INT, code VARCHAR(64), blimpsid VARCHAR(32), pval DOUBLE, descr VARCHAR(255));
CREATE TABLE interpro (prot_data_id INT, code VARCHAR(64), ipid VARCHAR(32), descr VARCHAR(255));
CREATE TABLE pfam (prot_data_id INT, code VARCHAR(64), hmmid VARCHAR(32), pval DOUBLE, descr VARCHAR(255));
CREATE TABLE pros (prot_data_id INT, code VARCHAR(64), pdid VARCHAR(32), descr VARCHAR(255));
