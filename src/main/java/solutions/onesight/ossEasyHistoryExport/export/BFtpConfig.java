package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;

/**
 * Component that holds FTP settings for a set of export requests
 */
@NiagaraType
@NiagaraProperties({
        // Server address defaults to empty, so no host is set until configured. It is held as
        // plain text with no parsing or check.
        @NiagaraProperty(
                name = "ftpServerAddress",
                type = "String",
                defaultValue = "",
                facets = {
                        @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
                }
        ),
        @NiagaraProperty(
                name = "ftpPort",
                type = "int",
                defaultValue = "22"
        ),
        @NiagaraProperty(
                name = "login",
                type = "BUsernameAndPassword",
                defaultValue = "new BUsernameAndPassword()"
        ),
        @NiagaraProperty(
                name = "useKey",
                type = "boolean",
                defaultValue = "false"
        ),
        @NiagaraProperty(
                name = "sftpKey",
                type = "BSftpKey",
                defaultValue = "new BSftpKey()"
        ),
        @NiagaraProperty(
                name = "remotePath",
                type = "String",
                defaultValue = "",
                facets = {
                        @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
                }
        ),
        @NiagaraProperty(
                name = "timeout",
                type = "int",
                defaultValue = "30",
                facets = {
                        @Facet("BFacets.make( BFacets.UNITS, UnitDatabase.getUnit( \"second\" ) )")
                }
        )
})
public class BFtpConfig extends BComponent {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "ftpServerAddress"

    /**
     * Slot for the {@code ftpServerAddress} property.
     *
     * @see #getFtpServerAddress
     * @see #setFtpServerAddress
     */
    public static final Property ftpServerAddress = newProperty(0, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));

    /**
     * Get the {@code ftpServerAddress} property.
     *
     * @see #ftpServerAddress
     */
    public String getFtpServerAddress() {
        return getString(ftpServerAddress);
    }

    /**
     * Set the {@code ftpServerAddress} property.
     *
     * @see #ftpServerAddress
     */
    public void setFtpServerAddress(String v) {
        setString(ftpServerAddress, v, null);
    }

    //endregion Property "ftpServerAddress"

    //region Property "ftpPort"

    /**
     * Slot for the {@code ftpPort} property.
     *
     * @see #getFtpPort
     * @see #setFtpPort
     */
    public static final Property ftpPort = newProperty(0, 22, null);

    /**
     * Get the {@code ftpPort} property.
     *
     * @see #ftpPort
     */
    public int getFtpPort() {
        // Default 22 is the SSH port, which fits the SFTP key slot rather than plain FTP. No range
        // check is made, so any int is stored.
        return getInt(ftpPort);
    }

    /**
     * Set the {@code ftpPort} property.
     *
     * @see #ftpPort
     */
    public void setFtpPort(int v) {
        setInt(ftpPort, v, null);
    }

    //endregion Property "ftpPort"

    //region Property "login"

    /**
     * Slot for the {@code login} property.
     *
     * @see #getLogin
     * @see #setLogin
     */
    public static final Property login = newProperty(0, new BUsernameAndPassword(), null);

    /**
     * Get the {@code login} property.
     *
     * @see #login
     */
    public BUsernameAndPassword getLogin() {
        // Username and password are held together as one value, replaced as a whole by setLogin.
        return (BUsernameAndPassword) get(login);
    }

    /**
     * Set the {@code login} property.
     *
     * @see #login
     */
    public void setLogin(BUsernameAndPassword v) {
        set(login, v, null);
    }

    //endregion Property "login"

    //region Property "useKey"

    /**
     * Slot for the {@code useKey} property.
     *
     * @see #getUseKey
     * @see #setUseKey
     */
    public static final Property useKey = newProperty(0, false, null);

    /**
     * Get the {@code useKey} property.
     *
     * @see #useKey
     */
    public boolean getUseKey() {
        // Stored only. This component applies no logic tying useKey to login or sftpKey.
        return getBoolean(useKey);
    }

    /**
     * Set the {@code useKey} property.
     *
     * @see #useKey
     */
    public void setUseKey(boolean v) {
        setBoolean(useKey, v, null);
    }

    //endregion Property "useKey"

    //region Property "sftpKey"

    /**
     * Slot for the {@code sftpKey} property.
     *
     * @see #getSftpKey
     * @see #setSftpKey
     */
    public static final Property sftpKey = newProperty(0, new BSftpKey(), null);

    /**
     * Get the {@code sftpKey} property.
     *
     * @see #sftpKey
     */
    public BSftpKey getSftpKey() {
        return (BSftpKey) get(sftpKey);
    }

    /**
     * Set the {@code sftpKey} property.
     *
     * @see #sftpKey
     */
    public void setSftpKey(BSftpKey v) {
        set(sftpKey, v, null);
    }

    //endregion Property "sftpKey"

    //region Property "remotePath"

    /**
     * Slot for the {@code remotePath} property.
     *
     * @see #getRemotePath
     * @see #setRemotePath
     */
    public static final Property remotePath = newProperty(0, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));

    /**
     * Get the {@code remotePath} property.
     *
     * @see #remotePath
     */
    public String getRemotePath() {
        // A plain String, not a format, so %tokens% are not substituted here, unlike the local
        // path and email fields.
        return getString(remotePath);
    }

    /**
     * Set the {@code remotePath} property.
     *
     * @see #remotePath
     */
    public void setRemotePath(String v) {
        setString(remotePath, v, null);
    }

    //endregion Property "remotePath"

    //region Property "timeout"

    /**
     * Slot for the {@code timeout} property.
     *
     * @see #getTimeout
     * @see #setTimeout
     */
    public static final Property timeout = newProperty(0, 30, BFacets.make(BFacets.UNITS, UnitDatabase.getUnit("second")));

    /**
     * Get the {@code timeout} property.
     *
     * @see #timeout
     */
    public int getTimeout() {
        // Seconds, per the units facet, 30 by default. The facet only labels the value, so zero or
        // negative numbers are stored as entered.
        return getInt(timeout);
    }

    /**
     * Set the {@code timeout} property.
     *
     * @see #timeout
     */
    public void setTimeout(int v) {
        setInt(timeout, v, null);
    }

    //endregion Property "timeout"

    //region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BFtpConfig.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
