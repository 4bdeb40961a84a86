package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Component that holds local file system settings for an export request
 */
@NiagaraType

@NiagaraProperty(
        name = "localFilePath",
        type = "BFormat",
        defaultValue = "BFormat.make( \"\" )",
        facets = {
                @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
        }
)
public class BLocalFileConfig
        extends BComponent
{
        /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

        //region Property "localFilePath"

        /**
         * Slot for the {@code localFilePath} property.
         * @see #getLocalFilePath
         * @see #setLocalFilePath
         */
        public static final Property localFilePath = newProperty(0, BFormat.make(""), BFacets.make(BFacets.FIELD_WIDTH,BInteger.make(60)));

        /**
         * Get the {@code localFilePath} property.
         * @see #localFilePath
         */
        public BFormat getLocalFilePath() { return (BFormat)get(localFilePath); }

        /**
         * Set the {@code localFilePath} property.
         * @see #localFilePath
         */
        public void setLocalFilePath(BFormat v) { set(localFilePath, v, null); }

        //endregion Property "localFilePath"

        //region Type

        @Override
        public Type getType() { return TYPE; }
        // Registers this class so getType reports BLocalFileConfig. Its one slot, localFilePath,
        // is a format defaulting to empty text, so no path exists until configured. Tokens in it
        // resolve against whatever object the caller formats with.
        public static final Type TYPE = Sys.loadType(BLocalFileConfig.class);

        /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
