/*
 * Compares pairs of strings position by position and keeps running counts of pairs differing in
 * one, two or more characters, plus pairs whose lengths cannot be aligned. main reads every
 * identifier from a database table, fetches two text columns for each, strips line breaks and
 * outer blanks, and feeds each pair to compare on one shared instance.
 */
package dorlelix.utils;

import java.sql.SQLException;

public class StringCompare {

    /**
     * Running totals shared by all compare calls on this instance; nothing resets them.
     */
    int notSameLength = 0;
    int diffInOne     = 0;
    int diffInTwo     = 0;
    int diffInMore    = 0;
    
    public static void main(String args[]) {
        StringCompare  sc  = new StringCompare();
        
        String[]       res = null;
        
        try {
            res = Db.selectStringArray("abundance_sample", "SELECT prot_data_id FROM abundance");
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        System.out.println(res.length);

        for (int i = 0; i < res.length; i++) {
            try {
                sc.compare(res[i], Db.selectString("abundance_sample", "SELECT seq FROM abundance WHERE prot_data_id='" + res[i] + "';").replaceAll("\n", "").trim(), Db.selectString("abundance_sample", "SELECT dat FROM prot_data WHERE prot_data.id='" + res[i] + "';").replaceAll("\n", "").trim());
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void compare(String id, String a, String b) {        
        int count = 0;
        
        System.out.println("ID " + id + ": " + a.length() + " " + b.length());
        
        if (!"".equals(id)) {
            // A length mismatch is retried once with "M" prepended to a; e.g. a="ABC", b="MABD"
            // becomes "MABC" against "MABD", one differing position, so diffInOne grows. If
            // lengths still differ, notSameLength counts the pair, and the printed value is the
            // count before this pair.
            if (a.length() != b.length()) {
                a = "M" + a;
            }
    
            if (a.length() == b.length()) {        
                for (int i = 0; i < a.length(); i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                        count++;
                    }
                }
    
                if (count != 0) {
                    if (count == 1) diffInOne++;
                    if (count == 2) diffInTwo++;
                    if (count > 2) diffInMore++;
                }
            }
            else
                System.out.println("ID " + id + ": Sequenzen haben nicht gleiche laenge! (" + notSameLength++ + ")");
        }
        
        // The totals so far print after every call, even when an empty id skips the comparison.
        System.out.println("Unterschied in 1 Zeichen: " + diffInOne);
        System.out.println("Unterschied in 2 Zeichen: " + diffInTwo);
        System.out.println("Unterschied in mehr Zeichen:  " + diffInMore);
    }
}
