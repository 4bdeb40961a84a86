/*
 * Defines the frozen Niagara enum that names how an export is delivered: Ftp, Sftp, Local or
 * Email, at ordinals 1 to 4. make resolves an ordinal or tag to the shared instance, and DEFAULT
 * is Ftp.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
*
* History export transfer types
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range(ordinal=1, value="Ftp"),
    @Range(ordinal=2, value="Sftp"),
    @Range(ordinal=3, value="Local"),
    @Range(ordinal=4, value="Email")
  },
  defaultValue = "Ftp"
)

public final class BTransferType
  extends BFrozenEnum
{

  // Kept equal to the @Range ordinals, so that code switching on these ints and make(int) agree on
  // each value.
  public final static int FTP     = 1;
  public final static int SFTP     = 2;
  public final static int LOCAL     = 3;
  public final static int EMAIL     = 4;

  public static BTransferType make(int ordinal)
  {
    return (BTransferType)Ftp.getRange().get(ordinal, false);
  }
  public static BTransferType make(String tag)
  {
    return (BTransferType)Ftp.getRange().get(tag);
  }

  private BTransferType(int ordinal) { super(ordinal); }
  public Type getType() { return TYPE; }

  public static final BTransferType Ftp    = new BTransferType(FTP);
  public static final BTransferType Sftp   = new BTransferType(SFTP);
  public static final BTransferType Local = new BTransferType(LOCAL);
  public static final BTransferType Email = new BTransferType(EMAIL);

  // Same instance as Ftp, matching the annotation default.
  public static final BTransferType DEFAULT = Ftp;

  public static final Type TYPE = Sys.loadType(BTransferType.class);

}
