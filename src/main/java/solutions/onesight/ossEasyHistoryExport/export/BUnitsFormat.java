/*
 * Defines the frozen Niagara enum that selects which units information, if any, an exported record
 * shows. make resolves an ordinal or tag to a shared instance, and DEFAULT is NoUnits.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals are not contiguous: NoUnits is 1, the Row values are 11 and 12, and the Name values are
 * 21 and 22. The last digit is 1 for Symbol and 2 for Text.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range(ordinal=1, value="NoUnits"),
    @Range(ordinal=11, value="UnitsRowSymbol"),
    @Range(ordinal=12, value="UnitsRowText"),
    @Range(ordinal=21, value="UnitsNameSymbol"),
    @Range(ordinal=22, value="UnitsNameText")
  },
  defaultValue = "NoUnits"

)

/*
 * Type of units information to display in the exported record
 */

public final class BUnitsFormat
  extends BFrozenEnum
{
  public final static int NO_UNITS     = 1;
  public final static int UNITS_ROW_SYMBOL  = 11;
  public final static int UNITS_ROW_TEXT     = 12;
  public final static int UNITS_NAME_SYMBOL     = 21;
  public final static int UNITS_NAME_TEXT     = 22;

  // Only 1, 11, 12, 21 and 22 are declared ordinals, so a value such as 2 or 13 names no instance.
  public static BUnitsFormat make(int ordinal)
  {
    return (BUnitsFormat)NoUnits.getRange().get(ordinal, false);
  }

  public static BUnitsFormat make(String tag)
  {
    return (BUnitsFormat)NoUnits.getRange().get(tag);
  }

  private BUnitsFormat(int ordinal) { super(ordinal); }
  public Type getType() { return TYPE; }

  public static final BUnitsFormat NoUnits    = new BUnitsFormat(NO_UNITS);
  public static final BUnitsFormat UnitsRowSymbol   = new BUnitsFormat(UNITS_ROW_SYMBOL);
  public static final BUnitsFormat UnitsRowText = new BUnitsFormat(UNITS_ROW_TEXT);
  public static final BUnitsFormat UnitsNameSymbol = new BUnitsFormat(UNITS_NAME_SYMBOL);
  public static final BUnitsFormat UnitsNameText = new BUnitsFormat(UNITS_NAME_TEXT);

  public static final BUnitsFormat DEFAULT = NoUnits;

  public static final Type TYPE = Sys.loadType(BUnitsFormat.class);
}
