/*
 * Maps each document field code to where its value is stored: a value type, a local table, a
 * submission-request table and, for some codes, a column name. Every table value comes from the
 * six string constants at the top. A caller turns a stored code string into a WsDocFieldCd with
 * parse. It then follows getDocFieldType to a WsDocFieldType, which gives the database data type
 * and whether the value is an image. LsnFileNameSuffix is a separate fixed set of four suffix
 * constants.
 */
package com.sellarel.ws.obj.driverapi;

public class WsDocFields {

    /**
     * These six names are the only table values any WsDocFieldCd holds, because every enum entry
     * passes one of them.
     */
    public static final String LSN_DRVR_DOC_TBL = "DRVR_DOC";
    public static final String LSN_DRVR_DOC_FLD_TBL = "DRVR_DOC_FLD";
    public static final String LSN_SUBMIT_REQ_DOC_TBL = "SUBMIT_REQ_DOC";
    public static final String LSN_SUBMIT_REQ_DOC_FLD_TBL = "SUBMIT_REQ_DOC_FLD";
    public static final String LSN_DRVR_GEO_ADDR_TBL = "DRVR_GEO_ADDR";
    public static final String LSN_SUBMIT_REQ_GEO_ADDR_TBL = "SUBMIT_REQ_GEO_ADDR";

    //Notes:  If only the field type is given then localTableName and submissionTableName default to LSN_DRVR_DOC_FLD_TBL and LSN_SUBMIT_REQ_DOC_FLD_TBL respectively
    public static enum WsDocFieldCd {

        /**
         * Entries given four arguments also carry a column name. These nine (the four Address
         * entries, DocNumber, ExpDt, IssuedState, PostalCode and Province) are the only codes
         * whose getColumnName is not null.
         */
        AddressCity(WsDocFieldType.TEXT,LSN_DRVR_GEO_ADDR_TBL,LSN_SUBMIT_REQ_GEO_ADDR_TBL,"city_nme"),
        AddressState(WsDocFieldType.TEXT,LSN_DRVR_GEO_ADDR_TBL,LSN_SUBMIT_REQ_GEO_ADDR_TBL,"state_cd"),
        AddressStreet(WsDocFieldType.TEXT,LSN_DRVR_GEO_ADDR_TBL,LSN_SUBMIT_REQ_GEO_ADDR_TBL,"addr1_txt"),
        AddressStreetLn2(WsDocFieldType.TEXT,LSN_DRVR_GEO_ADDR_TBL,LSN_SUBMIT_REQ_GEO_ADDR_TBL,"addr2_txt"),

        /**
         * A single argument takes the default field tables, so BankAcctOwner is stored in
         * DRVR_DOC_FLD locally and in SUBMIT_REQ_DOC_FLD for submissions, with a null column name.
         */
        BankAcctOwner(WsDocFieldType.TEXT),
        BankAcctRoutingNum(WsDocFieldType.TEXT),
        BankAcctType(WsDocFieldType.TEXT),
        BankCheckImg(WsDocFieldType.IMG),
        BankName(WsDocFieldType.TEXT),
        CarClass(WsDocFieldType.TEXT),
        CarClassList(WsDocFieldType.TEXT),
        CarColor(WsDocFieldType.TEXT),
        CarMake(WsDocFieldType.TEXT),
        CarModel(WsDocFieldType.TEXT),
        CarOwner(WsDocFieldType.TEXT),
        CarRegistrationImg(WsDocFieldType.IMG),
        CarTLCLicenseImg(WsDocFieldType.IMG),
        CarYear(WsDocFieldType.TEXT),
        Cedula(WsDocFieldType.TEXT),
        CedulaImg(WsDocFieldType.IMG),
        CertLiabilityImg(WsDocFieldType.IMG),
        CollisionImg(WsDocFieldType.IMG),
        /**
         * Codes typed DATE, such as DOB, map to the DATE database data type; every other type maps
         * to STRING.
         */
        DOB(WsDocFieldType.DATE),
        DoesNotApply(WsDocFieldType.BOOLEAN),
        DocChoice(WsDocFieldType.TEXT),
        DocNumber(WsDocFieldType.TEXT,LSN_DRVR_DOC_TBL,LSN_SUBMIT_REQ_DOC_TBL,"doc_number"),
        DriverLicenseImg(WsDocFieldType.IMG),
        DriverLicenseImgBack(WsDocFieldType.IMG),
        DriverTLCLicenseImg(WsDocFieldType.IMG),
        EIN(WsDocFieldType.TEXT),
        EinImg(WsDocFieldType.IMG),
        Email(WsDocFieldType.TEXT),
        ExpDt(WsDocFieldType.DATE,LSN_DRVR_DOC_TBL,LSN_SUBMIT_REQ_DOC_TBL,"exp_dtm"),
        ExternalDoc(WsDocFieldType.LINK),
        FirstName(WsDocFieldType.TEXT),
        GenericField1(WsDocFieldType.GENERIC),
        GenericField2(WsDocFieldType.GENERIC),
        GenericField3(WsDocFieldType.GENERIC),
        /**
         * HomeAddress and WorkAddress use the three-argument constructor, so they get the address
         * tables but a null column name.
         */
        HomeAddress(WsDocFieldType.ADDRESS,LSN_DRVR_GEO_ADDR_TBL,LSN_SUBMIT_REQ_GEO_ADDR_TBL),
        InspectionStickerImg(WsDocFieldType.IMG),
        InsuranceComapnyId(WsDocFieldType.TEXT),
        InsuranceCompanyCd(WsDocFieldType.TEXT),
        InsuredName(WsDocFieldType.TEXT),
        IssuedDt(WsDocFieldType.DATE),
        IssuedState(WsDocFieldType.TEXT,LSN_DRVR_DOC_TBL,LSN_SUBMIT_REQ_DOC_TBL,"issued_state"),
        LastName(WsDocFieldType.TEXT),
        LicenseClass(WsDocFieldType.TEXT),
        NameTitle(WsDocFieldType.TEXT),
        NickName(WsDocFieldType.TEXT),
        PlateNumber(WsDocFieldType.TEXT),
        PlateNumberTlc(WsDocFieldType.TEXT),
        PlateState(WsDocFieldType.TEXT),
        PlateType(WsDocFieldType.TEXT),
        PostalCode(WsDocFieldType.TEXT,LSN_DRVR_GEO_ADDR_TBL,LSN_SUBMIT_REQ_GEO_ADDR_TBL,"postal_cd"),
        ProfileImg(WsDocFieldType.IMG),
        Province(WsDocFieldType.TEXT,LSN_DRVR_GEO_ADDR_TBL,LSN_SUBMIT_REQ_GEO_ADDR_TBL,"province"),
        SSN(WsDocFieldType.TEXT),
        SsnImg(WsDocFieldType.IMG),
        /**
         * SelfieImg is the only code with the SELFIE_IMG type; like IMG, it reports isImage true.
         */
        SelfieImg(WsDocFieldType.SELFIE_IMG),
        TLCBaseNumber(WsDocFieldType.TEXT),
        TLCCarFirstName(WsDocFieldType.TEXT),
        TLCCarLastName(WsDocFieldType.TEXT),
        TLCDriverFirstName(WsDocFieldType.TEXT),
        TLCDriverLastName(WsDocFieldType.TEXT),
        Vin(WsDocFieldType.TEXT),
        VinLkup(WsDocFieldType.TEXT),
        WAV(WsDocFieldType.BOOLEAN),
        WorkAddress(WsDocFieldType.ADDRESS,LSN_DRVR_GEO_ADDR_TBL,LSN_SUBMIT_REQ_GEO_ADDR_TBL);

        /**
         * Set once by a constructor; no setters exist, so each code's mapping is fixed.
         */
        private WsDocFieldType fieldType;
        /**
         * Null for every code built with the one- or three-argument constructor.
         */
        private String columnName;
        private String localTableName;
        private String submissionTableName;

        /**
         * Matches the exact, case-sensitive constant name and scans all values on each call. For
         * example, "CarMake" gives CarMake, while "carmake", an unknown string or null gives null.
         */
        public static WsDocFieldCd parse(String columnCd) {
            for (WsDocFieldCd cd : WsDocFieldCd.values()) {
                if (cd.toString().equals(columnCd)) {
                    return cd;
                }
            }
            return null;
        }

        WsDocFieldCd(WsDocFieldType fieldType, String localTableName, String submissionTableName, String columnName) {
            this.fieldType = fieldType;
            this.localTableName = localTableName;
            this.submissionTableName = submissionTableName;
            this.columnName = columnName;
        }

        WsDocFieldCd(WsDocFieldType fieldType, String localTableName, String submissionTableName) {
            this.fieldType = fieldType;
            this.localTableName = localTableName;
            this.submissionTableName = submissionTableName;
        }

        /**
         * Uses the per-field default tables and leaves columnName null.
         */
        WsDocFieldCd(WsDocFieldType fieldType) {
            this.fieldType = fieldType;
            this.localTableName = LSN_DRVR_DOC_FLD_TBL;
            this.submissionTableName = LSN_SUBMIT_REQ_DOC_FLD_TBL;
        }

        public WsDocFieldType getDocFieldType() {
            return fieldType;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getLocalTableName() {
            return localTableName;
        }

        public String getSubmissionTableName() {
            return submissionTableName;
        }

    }

    public static enum WsDocFieldType {

        TEXT(WsDocFieldDbDataType.STRING, false),
        DATE(WsDocFieldDbDataType.DATE, false),
        ADDRESS(WsDocFieldDbDataType.STRING, false),
        /**
         * IMG and SELFIE_IMG are the only types constructed with image true.
         */
        IMG(WsDocFieldDbDataType.STRING, true),
        SELFIE_IMG(WsDocFieldDbDataType.STRING, true),
        DOC_CHOICE(WsDocFieldDbDataType.STRING, false),
        BOOLEAN(WsDocFieldDbDataType.STRING, false),
        LINK(WsDocFieldDbDataType.STRING, false),
        GENERIC(WsDocFieldDbDataType.STRING, false);

        public static enum WsDocFieldDbDataType {

            STRING,
            DATE;
        }

        private WsDocFieldDbDataType dataType;

        /**
         * Returns the type whose name matches exactly and case-sensitively, so "IMG" gives IMG and
         * "img" gives null. Null input returns null before the loop.
         */
        public static WsDocFieldType parse(String input) {

            if (input == null) {
                return null;
            }

            for (WsDocFieldType type : WsDocFieldType.values()) {
                if (type.name().contentEquals(input)) {
                    return type;
                }
            }
            return null;
        }

        private boolean image;

        WsDocFieldType(WsDocFieldDbDataType dataType, boolean image) {
            this.dataType = dataType;
            this.image = image;
        }

        public WsDocFieldDbDataType getDataType() {
            return dataType;
        }

        public boolean isImage() {
            return image;
        }

    }

    /**
     * Four suffix constants in fixed declaration order, with ordinals 0 to 3 running from _FRONT
     * to _FOURTH.
     */
    public static enum LsnFileNameSuffix {

        _FRONT,
        _BACK,
        _THIRD,
        _FOURTH;

    }

}
