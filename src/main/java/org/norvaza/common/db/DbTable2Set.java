/*
 * Typed access over a raw ArrayList of tables. getTable and toTableArray cast, so every element
 * must be a DbTable2.
 */
package org.norvaza.common.db;

import java.util.ArrayList;

public class DbTable2Set extends ArrayList {

   public boolean addTable(DbTable2 table) {
      return add(table);
   }

   public DbTable2 getTable(int index) {
      return(DbTable2) get(index);
   }

   public DbTable2[] toTableArray() {
      return(DbTable2[]) toArray(new DbTable2[size()]);
   }
}
