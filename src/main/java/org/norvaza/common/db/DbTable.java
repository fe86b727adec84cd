/*
 * Abstract base for record classes that load themselves from result sets and produce their own
 * insert, update and delete SQL for DbManager. It supplies helpers that turn empty strings into
 * SQL NULL, double single quotes inside literals, format dates, and collect loaded records into a
 * list.
 */
package org.norvaza.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public abstract class DbTable {
    
    public static final int SQLTYPE_NONE   = 0;
    public static final int SQLTYPE_INSERT = 1;
    public static final int SQLTYPE_UPDATE = 2;
    public static final int SQLTYPE_DELETE = 3;
    
    /**
     * Holds one of the SQLTYPE_ constants, defaults to SQLTYPE_NONE, and is read and written only
     * through its getter and setter.
     */
    private int SQLType = SQLTYPE_NONE;
    
    /**
     * Created on the first addToRecArray call, so getRecArray returns null until a record has been
     * added.
     */
    private ArrayList recArray = null;
    
    public DbTable(){
    }
    
    abstract protected void verifySelf() throws NullValueException;
    
    abstract public boolean load(DbManager manager);

    abstract public boolean load(DbManager manager, String sql);
    
    abstract public boolean load(ResultSet rs) throws SQLException;

    abstract public int loadArray(DbManager manager, String sql);    
    
    abstract public int loadArray(ResultSet rs) throws SQLException;
    
    abstract public String getInsertSQL() throws NullValueException;

    abstract public String getUpdateSQL() throws NullValueException;
    
    abstract public String getDeleteSQL();
    
    abstract public String getTableName();
    
    /**
     * DbManager.insert calls this with the generated key, or with 0 when no key came back; it does
     * nothing unless a subclass overrides it.
     */
    public void setPrimaryKey(int primaryKey){
    }
    
    /**
     * Builds one comma-terminated value for an INSERT list: null or "" gives NULL, and it's gives
     * 'it''s', with the quote doubled.
     */
    public String addNullableString(String value){
        value = nullifyZeroLengthString(value);
        if(value == null){
            return "NULL,";
        } else {
            return new StringBuffer("'").append(escapeSQLString(value)).append("',").toString();
        }
    }
    
    public String updateNullableString(String name, String value){
        value = nullifyZeroLengthString(value);
        if(value == null){
            return new StringBuffer(String.valueOf(name)).append(" = NULL").toString();
        } else {
            return new StringBuffer(String.valueOf(name)).append(" = '").append(escapeSQLString(value)).append("'").toString();
        }
    }    

    /**
     * Doubles each single quote so the value stays inside its quoted literal; null passes through
     * unchanged.
     */
    public static String escapeSQLString(String str){
        if(str == null) return str;
        return str.replaceAll("'", "''");
    }
    
    /**
     * Only the empty string becomes null; a string of spaces is kept.
     */
    public String nullifyZeroLengthString(String str){
        if(str == null) return str;
        if(str.equalsIgnoreCase("")) return null;
        return str;
    }
    
    public boolean addToRecArray(DbTable rec){
        if(recArray == null) recArray = new ArrayList();
        return recArray.add(rec);
    }
    
    public ArrayList getRecArray(){
        return recArray;
    }    
    
    public String translateToDateTime(Date date){
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads; the output uses the default time zone.
        Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }
    
    public String translateToTimestamp(Date date){
        Format formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(date);	    
    }
    
    //Getters and Setters
    public int getSQLType(){
        return SQLType;
    }
    
    public void setSQLType(int type){
        SQLType = type;
    }

    /** Determines if the given column exists on the result set.
     */
    public boolean columnExists(String name, ResultSet rs){
        if (rs == null) return false;
        try{
            // findColumn throws SQLException for an unknown name, so a missing column normally
            // ends in the catch below and the method returns false.
            int col = rs.findColumn(name);
            if (col >= 0) return true;
            System.out.println("The column name [" + name + "] does not exist.");
        }catch (SQLException e){
            System.out.println(e.getMessage());
        }

        return false;       
    }
}
