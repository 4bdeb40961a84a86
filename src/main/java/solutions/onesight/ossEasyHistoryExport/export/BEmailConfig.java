package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.email.BEmailAddressList;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Component that holds email settings for an export request
 */
@NiagaraType
@NiagaraProperties({
        // emailAccount defaults to empty, so no outgoing account is chosen until one is picked in
        // the account field editor.
        @NiagaraProperty(name = "emailAccount",
                type = "String",
                defaultValue = "",
                facets = {
                        @Facet(name = "BFacets.FIELD_EDITOR", value = "BString.make(\"email:OutgoingAccountFE\")")
                }
        ),
        @NiagaraProperty(name = "to",
                type = "BEmailAddressList",
                defaultValue = "BEmailAddressList.DEFAULT"),
        @NiagaraProperty(name = "cc",
                type = "BEmailAddressList",
                defaultValue = "BEmailAddressList.DEFAULT"),
        @NiagaraProperty(name = "bcc",
                type = "BEmailAddressList",
                defaultValue = "BEmailAddressList.DEFAULT"),
        @NiagaraProperty(name = "subject",
                type = "BFormat",
                defaultValue = "BFormat.make( \"History Export\" )",
                facets = {
                        @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
                }
        ),
        @NiagaraProperty(name = "body",
                type = "BFormat",
                defaultValue = "BFormat.make( \"Histories exported on %lastExportTime%.\")",
                facets = {
                        @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)"),
                        @Facet(name = "BFacets.MULTI_LINE", value = "BBoolean.make(true)")
                }
        ),
        @NiagaraProperty(name = "attachmentName",
                type = "BFormat",
                defaultValue = "BFormat.make( \"History Export.csv\" )",
                facets = {
                        @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
                }
        ),
        @NiagaraProperty(name = "attachmentType",
                type = "String",
                defaultValue = "new String( \"text/csv\")",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(name = "mailer",
                type = "String",
                defaultValue = "new String( \"ossEasyHistoryExport\" )",
                flags = Flags.HIDDEN
        )
})
public class BEmailConfig extends BComponent {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "emailAccount"

    /**
     * Slot for the {@code emailAccount} property.
     *
     * @see #getEmailAccount
     * @see #setEmailAccount
     */
    public static final Property emailAccount = newProperty(0, "", BFacets.make(BFacets.FIELD_EDITOR, BString.make("email:OutgoingAccountFE")));

    /**
     * Get the {@code emailAccount} property.
     *
     * @see #emailAccount
     */
    public String getEmailAccount() {
        // Returns an empty string when no account has been selected.
        return getString(emailAccount);
    }

    /**
     * Set the {@code emailAccount} property.
     *
     * @see #emailAccount
     */
    public void setEmailAccount(String v) {
        setString(emailAccount, v, null);
    }

    //endregion Property "emailAccount"

    //region Property "to"

    /**
     * Slot for the {@code to} property.
     *
     * @see #getTo
     * @see #setTo
     */
    public static final Property to = newProperty(0, BEmailAddressList.DEFAULT, null);

    /**
     * Get the {@code to} property.
     *
     * @see #to
     */
    public BEmailAddressList getTo() {
        // Recipient lists are stored as entered. This component does not check that any of to, cc
        // or bcc is filled in.
        return (BEmailAddressList)get(to);
    }

    /**
     * Set the {@code to} property.
     *
     * @see #to
     */
    public void setTo(BEmailAddressList v) {
        set(to, v, null);
    }

    //endregion Property "to"

    //region Property "cc"

    /**
     * Slot for the {@code cc} property.
     *
     * @see #getCc
     * @see #setCc
     */
    public static final Property cc = newProperty(0, BEmailAddressList.DEFAULT, null);

    /**
     * Get the {@code cc} property.
     *
     * @see #cc
     */
    public BEmailAddressList getCc() {
        return (BEmailAddressList)get(cc);
    }

    /**
     * Set the {@code cc} property.
     *
     * @see #cc
     */
    public void setCc(BEmailAddressList v) {
        set(cc, v, null);
    }

    //endregion Property "cc"

    //region Property "bcc"

    /**
     * Slot for the {@code bcc} property.
     *
     * @see #getBcc
     * @see #setBcc
     */
    public static final Property bcc = newProperty(0, BEmailAddressList.DEFAULT, null);

    /**
     * Get the {@code bcc} property.
     *
     * @see #bcc
     */
    public BEmailAddressList getBcc() {
        return (BEmailAddressList)get(bcc);
    }

    /**
     * Set the {@code bcc} property.
     *
     * @see #bcc
     */
    public void setBcc(BEmailAddressList v) {
        set(bcc, v, null);
    }

    //endregion Property "bcc"

    //region Property "subject"

    /**
     * Slot for the {@code subject} property.
     *
     * @see #getSubject
     * @see #setSubject
     */
    public static final Property subject = newProperty(0, BFormat.make("History Export"), BFacets.make(BFacets.FIELD_WIDTH,BInteger.make(60)));

    /**
     * Get the {@code subject} property.
     *
     * @see #subject
     */
    public BFormat getSubject() {
        // Subject is a format, so %tokens% resolve against whatever object the caller formats it
        // with. The default has no tokens.
        return (BFormat)get(subject);
    }

    /**
     * Set the {@code subject} property.
     *
     * @see #subject
     */
    public void setSubject(BFormat v) {
        set(subject, v, null);
    }

    //endregion Property "subject"

    //region Property "body"

    /**
     * Slot for the {@code body} property.
     *
     * @see #getBody
     * @see #setBody
     */
    public static final Property body = newProperty(0, BFormat.make("Histories exported on %lastExportTime%."), BFacets.make(
            BFacets.make(BFacets.FIELD_WIDTH,BInteger.make(60)),
            BFacets.make("multiLine",BBoolean.make(true))));

    /**
     * Get the {@code body} property.
     *
     * @see #body
     */
    public BFormat getBody() {
        // The default body refers to %lastExportTime%, which is not a slot here. It resolves only
        // when formatted against an object that has that slot.
        return (BFormat)get(body);
    }

    /**
     * Set the {@code body} property.
     *
     * @see #body
     */
    public void setBody(BFormat v) {
        set(body, v, null);
    }

    //endregion Property "body"

    //region Property "attachmentName"

    /**
     * Slot for the {@code attachmentName} property.
     *
     * @see #getAttachmentName
     * @see #setAttachmentName
     */
    public static final Property attachmentName = newProperty(0, BFormat.make("History Export.csv"), BFacets.make(BFacets.FIELD_WIDTH,BInteger.make(60)));

    /**
     * Get the {@code attachmentName} property.
     *
     * @see #attachmentName
     */
    public BFormat getAttachmentName() {
        // The default name is fixed text ending in ".csv", so every export reuses the same
        // attachment name. The extension does not follow any separator or content choice.
        return (BFormat)get(attachmentName);
    }

    /**
     * Set the {@code attachmentName} property.
     *
     * @see #attachmentName
     */
    public void setAttachmentName(BFormat v) {
        set(attachmentName, v, null);
    }

    //endregion Property "attachmentName"

    //region Property "attachmentType"

    /**
     * Slot for the {@code attachmentType} property.
     *
     * @see #getAttachmentType
     * @see #setAttachmentType
     */
    public static final Property attachmentType = newProperty(Flags.HIDDEN, new String( "text/csv"), null);

    /**
     * Get the {@code attachmentType} property.
     *
     * @see #attachmentType
     */
    public String getAttachmentType() {
        // Hidden from the property sheet but still settable in code. It is the MIME type given for
        // the attachment, "text/csv" by default.
        return getString(attachmentType);
    }

    /**
     * Set the {@code attachmentType} property.
     *
     * @see #attachmentType
     */
    public void setAttachmentType(String v) {
        setString(attachmentType, v, null);
    }

    //endregion Property "attachmentType"

    //region Property "mailer"

    /**
     * Slot for the {@code mailer} property.
     *
     * @see #getMailer
     * @see #setMailer
     */
    public static final Property mailer = newProperty(Flags.HIDDEN, new String( "ossEasyHistoryExport"), null);

    /**
     * Get the {@code mailer} property.
     *
     * @see #mailer
     */
    public String getMailer() {
        // Hidden, so it is not edited in the property sheet. It defaults to the module name.
        return getString(mailer);
    }

    /**
     * Set the {@code mailer} property.
     *
     * @see #mailer
     */
    public void setMailer(String v) {
        setString(mailer, v, null);
    }

    //endregion Property "mailer"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BEmailConfig.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
