/*
 * Bit flags for history value kinds; OR them into a mask, which discovery's checkType tests with
 * bitwise AND.
 */
package solutions.onesight.ossEasyHistoryExport.selection;

/**
 * The Class FilterHistoryType.
 */
public class FilterHistoryType
{
   /**
    * Each flag uses its own bit, so NUMERIC | BOOLEAN gives 0x03 and accepts both kinds.
    */
   public static final int NUMERIC = 0x01;
   public static final int BOOLEAN = 0x02;
   public static final int ENUM    = 0x04;
   public static final int STRING  = 0x08;
}
