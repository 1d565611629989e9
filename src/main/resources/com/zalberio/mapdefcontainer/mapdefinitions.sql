-- Table MAPINFO.MAPDEFINITIONS: the default table of JDBCMapDefContainer (map name NAME, map
-- definition MAPDEF) and of the "Use MAPINFO.MAPDEFINITIONS Table" mode of the beans'
-- MapDefChooserPanel. Plainest form; the map definition's column type is the server's own:
-- LONGTEXT on MariaDB (the Oracle stand-in, standin.oracle.OracleStandInDriver, uses this table on
-- MariaDB and names the column CLOB, as the Oracle server the container was written for does),
-- BYTEA on PostgreSQL (its driver binds the map definition's bytes as BYTEA). Each server refuses the
-- CREATE TABLE written for the other; load it with mysql --force or psql -f (README).

CREATE SCHEMA MAPINFO;
CREATE TABLE MAPINFO.MAPDEFINITIONS (NAME VARCHAR(64), MAPDEF LONGTEXT);
CREATE TABLE MAPINFO.MAPDEFINITIONS (NAME VARCHAR(64), MAPDEF BYTEA);
