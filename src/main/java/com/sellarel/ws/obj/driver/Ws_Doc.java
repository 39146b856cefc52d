/*
 * Groups three enums for driver and car documents. Ws_DrvrOrCarType tags a document as driver or
 * car and carries a short code. Ws_DocType gives each document kind a numeric id, that tag and a
 * list of column names. Ws_LsnApi_DocType maps LSN API type ids onto Ws_DocType. Lookups in the
 * last two scan values() in order and return null when nothing matches.
 */
package com.sellarel.ws.obj.driver;

public class Ws_Doc {
	
	public enum Ws_DrvrOrCarType{
		DRIVER("DRVR"), 
		CAR("CAR");
		
		private String code;
		
		private Ws_DrvrOrCarType(String code){			
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Enum constants are single shared instances, so changing the code here changes it for
		 * every caller.
		 */
		public void setCode(String code) {
			this.code = code;
		}
		
		
	}
		
	public enum  Ws_DocType {
		
		/**
		 * Ids are unique in this enum and skip 21 and 23; some kinds list the same columns, such
		 * as CAR_INSPECTION and NY_CAR_INSPECTION.
		 */
		CAR_INSCE_COLLISION   	(1,Ws_DrvrOrCarType.CAR, new String[]{"COLL_INSCE_EXP_DTE"} ),
		CAR_INSPECTION         	(2,Ws_DrvrOrCarType.CAR, new String[]{"INSPEC_EXP_DTM"}),
		CAR_INSCE_LIABILITY    	(3,Ws_DrvrOrCarType.CAR, new String[]{"INSCE_EXP_DTE"}),
		CAR_DIAMOND_NASSAU    	(4,Ws_DrvrOrCarType.CAR, new String[]{"NASSAU_DIAMOND_NUM", "NASSAU_DIAMOND_EXP_DTE"}),
		CAR_DIAMOND_NYC        	(5,Ws_DrvrOrCarType.CAR, new String[]{"DIAMOND_NUM", "DIAMOND_EXP_DTE"}),
		CAR_REGISTRATION_NY 	(6,Ws_DrvrOrCarType.CAR, new String[]{"REG_DTE", "REG_EXP_DTE"}),
		CAR_WORKERS_COMP       	(7,Ws_DrvrOrCarType.CAR, new String[]{"WRKCMP_INSCE_EXP_DTE"} ),
		DRVR_HACK             	(8,Ws_DrvrOrCarType.DRIVER, new String[]{"DRVR_HACK_NUM", "DRVR_HACK_EXP_DTE"}),
		DRVR_LICENSE           	(9,Ws_DrvrOrCarType.DRIVER, new String[]{"DRVR_LICENSE_NUM", "LICENSE_CLASS_CD","DRVR_LICENSE_STATE_CD", "DRVR_LICENSE_EXP_DTE"}),
		DRVR_NASSAU_HACK		(10,Ws_DrvrOrCarType.DRIVER, new String[]{"DRVR_NC_HACK_NUM", "DRVR_NC_HACK_EXP_DTE"}),
		DRVR_NH_HACK           	(11,Ws_DrvrOrCarType.DRIVER, new String[]{"DRVR_NH_HACK_NUM", "DRVR_NH_HACK_EXP_DTE"}),
		DRVR_WC_HACK           	(12,Ws_DrvrOrCarType.DRIVER, new String[]{"DRVR_WC_HACK_NUM", "DRVR_WC_HACK_EXP_DTE"}),
		CAR_NH_DIAMOND			(13,Ws_DrvrOrCarType.CAR, new String[]{"NH_DIAMOND_NUM", "NH_DIAMOND_EXP_DTE"}),
		CAR_WC_DIAMOND			(14,Ws_DrvrOrCarType.CAR, new String[]{"WC_DIAMOND_NUM", "WC_DIAMOND_EXP_DTE"}),
		/**
		 * An empty array, here and in most later kinds, means the kind names no columns.
		 */
		DRVR_VACCINATION		(15,Ws_DrvrOrCarType.DRIVER,new String[]{ } ),
		DRVR_SSN_TAX_ID			(16,Ws_DrvrOrCarType.DRIVER,new String[]{ } ),
		DRVR_PROFILE			(17,Ws_DrvrOrCarType.DRIVER,new String[]{ } ),
		DRVR_PROFILE_EMAIL		(18,Ws_DrvrOrCarType.DRIVER,new String[]{ } ),
		NY_CAR_INSPECTION       (19,Ws_DrvrOrCarType.CAR, new String[]{"INSPEC_EXP_DTM"}),
		CAR_REGISTRATION        (20,Ws_DrvrOrCarType.CAR, new String[]{"REG_DTE", "REG_EXP_DTE"}),
		CAR_CERT_LIABILITY    	(22,Ws_DrvrOrCarType.CAR, new String[]{} ),
		CEDULA					(24,Ws_DrvrOrCarType.DRIVER, new String[]{}),
		DRVR_PROFILE_PROVINCE	(25,Ws_DrvrOrCarType.DRIVER,new String[]{ } ),
		DRVR_LICENSE_NO_STATE	(26,Ws_DrvrOrCarType.DRIVER, new String[]{}),
		CAR_DETAILS_NO_WAV		(27,Ws_DrvrOrCarType.CAR, new String[]{}),
        DRVR_LICENSE_CLASS		(28,Ws_DrvrOrCarType.DRIVER, new String[]{}),
        CAR_DETAILS_OWNER_STATE_PLATETYPE		(29,Ws_DrvrOrCarType.CAR, new String[]{}),
		DRVR_CONTRACTOR_AGREEMENT	(2001,Ws_DrvrOrCarType.DRIVER,new String[]{ } ),
		DRVR_ADOBE_CONTRACTOR_AGREEMENT	(2002,Ws_DrvrOrCarType.DRIVER,new String[]{ } ),
		DRVR_SIGNATURES(2003, Ws_DrvrOrCarType.DRIVER, new String[] {});


		private int id;
        private Ws_DrvrOrCarType drvrOrCarType;
        private String columns[];
        public int getId() {
			return id;
		}
		Ws_DocType(int id, Ws_DrvrOrCarType drvrOrCarType, String[] columns) {
			this.id = id;
			this.drvrOrCarType = drvrOrCarType;
			this.columns = columns;
		}
		
		/**
		 * Returns the constant with this id, or null for an unused one such as 21.
		 */
		public static Ws_DocType parseFromCode(int id){
			for(Ws_DocType val : values()){
				if(val.getId() == id){
					return val;
				}
			}
			return null;
		}
		
		/**
		 * Parse by enum text name
		 */
		public static Ws_DocType parseFromName(String name){
			// Matches the exact constant name, since toString is not overridden here; null or
			// lower-case input returns null.
			for(Ws_DocType val : values()){
				if(val.toString().equals(name)){
					return val;
				}
			}
			return null;
		}
		
		public Ws_DrvrOrCarType getDrvrOrCarType() {
			return drvrOrCarType;
		}
		/**
		 * Like setCode, this changes the shared constant for all callers.
		 */
		public void setDrvrOrCarType(Ws_DrvrOrCarType drvrOrCarType) {
			this.drvrOrCarType = drvrOrCarType;
		}
		public String[] getColumns() {
			// Returns the array itself, so writing into it alters the columns every caller sees.
			return columns;
		}
		public void setColumns(String[] columns) {
			this.columns = columns;
		}
        
        
	}
//Maps LSN API document type ids to JLimo document types
public enum Ws_LsnApi_DocType{
		
		/**
		 * Ids 1 to 29 reuse the Ws_DocType id of the kind they map to; ids from 1001 up are extra
		 * API ids that also land on existing kinds.
		 */
		CAR_INSURARNCE(1, Ws_DocType.CAR_INSCE_COLLISION),
		CAR_INSPECTION(2, Ws_DocType.CAR_INSPECTION),
		CAR_LIABILITY_INSURANCE(3, Ws_DocType.CAR_INSCE_LIABILITY),
		CAR_DIAMOND_NASSAU(4, Ws_DocType.CAR_DIAMOND_NASSAU),
		CAR_TLC_LICENSE(5, Ws_DocType.CAR_DIAMOND_NYC),
		CAR_REGISTRATION_NY(6,Ws_DocType.CAR_REGISTRATION_NY),
		CAR_WORKERS_COMP(7, Ws_DocType.CAR_WORKERS_COMP),
		DRVR_TLC_LICENSE(8, Ws_DocType.DRVR_HACK),
		DRVR_LICENSE(9, Ws_DocType.DRVR_LICENSE),
		DRVR_LICENSE_HACK_NASSAU(10, Ws_DocType.DRVR_NASSAU_HACK),
		DRVR_LICENSE_HACK_NH(11, Ws_DocType.DRVR_NH_HACK),
		DRVR_LICENSE_WC(12, Ws_DocType.DRVR_WC_HACK),
		CAR_DIAMOND_NH(13, Ws_DocType.CAR_NH_DIAMOND),
		CAR_DIAMOND_WC(14, Ws_DocType.CAR_WC_DIAMOND),		
		DRVR_VACCINATION(15, Ws_DocType.DRVR_VACCINATION),
		DRVR_SSN_TAX_ID(16, Ws_DocType.DRVR_SSN_TAX_ID),
		DRVR_PROFILE(17, Ws_DocType.DRVR_PROFILE),
		DRVR_PROFILE_EMAIL(18, Ws_DocType.DRVR_PROFILE_EMAIL),
		NY_CAR_INSPECTION(19, Ws_DocType.NY_CAR_INSPECTION),
		CAR_REGISTRATION(20,Ws_DocType.CAR_REGISTRATION),
		/**
		 * No matching kind: looking up 21 yields null just as an unknown id does, and only
		 * parseByDocTypeId tells the two apart.
		 */
		SUPPLEMENTAL_DOC(21,null),
		CAR_CERT_LIABILITY(22,Ws_DocType.CAR_CERT_LIABILITY),
		EXTERNAL_DOCUMENT(23,null),
		CEDULA(24, Ws_DocType.CEDULA),
		DRVR_PROFILE_PROVINCE(25, Ws_DocType.DRVR_PROFILE_PROVINCE),
		DRVR_LICENSE_NO_STATE(26, Ws_DocType.DRVR_LICENSE_NO_STATE),
		CAR_DETAILS_NO_WAV(27, Ws_DocType.CAR_DETAILS_NO_WAV),
		DRVR_LICENSE_CLASS(28, Ws_DocType.DRVR_LICENSE_CLASS),
		CAR_DETAILS_OWNER_STATE_PLATETYPE(29, Ws_DocType.CAR_DETAILS_OWNER_STATE_PLATETYPE),
		/**
		 * 1001 and 1002 both map to DRVR_SSN_TAX_ID, and 1004 maps to DRVR_HACK just like 8, so
		 * one kind can have several API ids.
		 */
		DRVR_SSN(1001, Ws_DocType.DRVR_SSN_TAX_ID),
		DRVR_EIN(1002, Ws_DocType.DRVR_SSN_TAX_ID),
		DRVR_LICENSE_TLC_NY(1004, Ws_DocType.DRVR_HACK),
		DRVR_LICENSE_TLC_WC(1005, Ws_DocType.DRVR_WC_HACK),
		DRVR_LICENSE_TLC_NASSAU(1006, Ws_DocType.DRVR_NASSAU_HACK),
		DRVR_CONTRACTOR_AGREEMENT(2001,Ws_DocType.DRVR_CONTRACTOR_AGREEMENT),
		DRVR_ADOBE_CONTRACTOR_AGREEMENT(2002,Ws_DocType.DRVR_ADOBE_CONTRACTOR_AGREEMENT),
		DRVR_SIGNATURES(2003, Ws_DocType.DRVR_SIGNATURES);


	/**
	 * Not private, so code in the same package can read or change it directly.
	 */
	int docTypeIdLsnApi;
		private Ws_DocType jlimoDocType;

		/**
		 * Leaves jlimoDocType null, so lookups for such a constant return null.
		 */
		Ws_LsnApi_DocType(int docTypeIdLsnApi){
			this.docTypeIdLsnApi = docTypeIdLsnApi;
		}
		
		Ws_LsnApi_DocType(int docTypeIdLsnApi, Ws_DocType jlimoDocType){
			this.docTypeIdLsnApi = docTypeIdLsnApi;
			this.jlimoDocType = jlimoDocType;
		}
		
		/**
		 * Parse by id
		 * @param docTypeId
		 * @return
		 */
		public static Ws_LsnApi_DocType parseByDocTypeId(int docTypeId){
			for(Ws_LsnApi_DocType val : values()){
				if(val.getDocTypeIdLsnApi() == docTypeId){
					return val;
				}
			}
			return null;
		}
		
		/**
		 * Gives the same result as getJlimoDocType(int); both return null for unknown ids and for
		 * ids mapped to null.
		 */
		public static Ws_DocType parseJLimoDocTypeByDocTypeId(int docTypeId){
			for(Ws_LsnApi_DocType val : values()){
				if(val.getDocTypeIdLsnApi() == docTypeId){
					return val.getJlimoDocType();
				}
			}
			return null;
		}
		
		public static Ws_DocType getJlimoDocType(int docTypeLsnApi) {
		
			for(Ws_LsnApi_DocType val : values()){
				if ( val.getDocTypeIdLsnApi()==docTypeLsnApi ){
					return val.getJlimoDocType();
				}
			}

			return null;
		}

		public int getDocTypeIdLsnApi() {
			return docTypeIdLsnApi;
		}
		
		public Ws_DocType getJlimoDocType() {
			return jlimoDocType;
		}	
	}
}
