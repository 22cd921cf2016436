/*
 * Holds the int and byte codes for EMV card transactions, grouped into nested classes by kind. The
 * groups cover parameter types, list edit operations, transaction results and types, flow choice,
 * amount position, account and certificate types, PIN types, log reading modes and card slots.
 * Only static final values are declared, with no behaviour, so a number has meaning only within
 * its own group. Several groups reuse the same small values, such as 0 to 3.
 */
package com.dralero.smartpos.util;

public class EMVConstant {
	
	/**
	 * Byte-typed parameter kinds; only 0x06 and 0x08 are defined.
	 */
	public static class ParamType{
		public static final byte  EXRF_TYPE      = 0x06;    //非接参数表
    	public static final byte  SETKERNEL_TYPE = 0x08;    //设置内核
	}
	
	/**
	 * Edit codes 1 to 3, the same values that AidCapkOptFlag and CrlOptionFlag use.
	 */
	public static class DrlOptFlag{
        public static final int DRL_OPT_ADDORUPDATE_FLAG = 0x01; 	/** 添加或者更新指定的条目*/
        public static final int DRL_OPT_REMOVE_FLAG      = 0x02; 	/** 删除指定条目*/
        public static final int DRL_OPT_REMOVEALL_FLAG   = 0x03; 	/** 删除所有条目*/
    }
	
	/**
	 * Results are numbered 1 to 9 without gaps, so none of them is 0.
	 */
	public static class TransResult{
		public final static int TRANS_RESULT_APPROVE 								= 0x00000001;	//批准
		public final static int TRANS_RESULT_REFUSE									= 0x00000002;	//拒绝
		public final static int TRANS_RESULT_ABORT									= 0x00000003;	//终止
		public final static int TRANS_RESULT_FALLBACK								= 0x00000004;	//fallback
		public final static int TRANS_RESULT_OTHERINTERFACES 						= 0x00000005;	//尝试另一接口
		public final static int TRANS_RESULT_OTHER									= 0x00000006;	//其他结果
		public final static int TRANS_RESULT_REQUEST_CARDMAKER_VOICETIPSCONFIRM		= 0x00000007;	//兼容第三方手机弹框
		public final static int TRANS_RESULT_RESTART_TRANSACTION_WITH_SAME_MONEY 	= 0x00000008;	//restart the transaction with the same amount
		public final static int TRANS_RESULT_RESET_FAIL_WAVE_AGAIN					= 0x00000009;	//reset and touch card again
	}
	
	/**
	 * Two code sets share this class: int values from 0x01 to 0x24 with gaps, and byte values from
	 * 2 to 9.
	 */
	public static class TransType{
		public static final int TRANS_TYPE_CONSUME           				= 0x00000001;	//消费
		public static final int TRANS_TYPE_READCARDNO						= 0x00000024;	//读卡号
		
		public static final int CARD_BALANCE_INQUIRY						= 0x00000021;	//卡余额查询
		public static final int CARD_TRANSACTION_LOG_QUERY					= 0x00000022;	//卡交易明细查询
		public static final int CARD_TRANSFER_LOG_QUERY 					= 0x00000023;	//卡圈存明细查询	
		
		/**
		 * At 0x20 it sits just below the card query codes 0x21 to 0x23 and has no comment of its
		 * own.
		 */
		public static final int TRANS_NON_NAMED_ACCOUNTA_CREDIT_FOR_LOAD_TRANSFER_CARD				= 0X00000020;
        
//        圈存交易
        public static final int TRANS_TYPE_NAMED_ACCOUNT_CREDIT_FOR_LOAD     				= 0x0000000E;	//记名卡电子现金交易圈存
        public static final int TRANS_TYPE_NON_NAMED_ACCOUNTA_CREDIT_FOR_LOAD  			= 0x0000000F;	//非记名卡电子现金交易圈存
        public static final int TRANS_TYPE_CASH_FOR_LOAD  									= 0x00000010;  	//现金圈存
//        圈提交易
        public static final int TRANS_TYPE_NON_NAMED_ACCOUNTA_CREDIT_FOR_UNLOAD				= 0x00000014;	//非记名卡电子现金交易
//        撤销
        public static final int TRANS_TYPE_CASH_DEPOSIT_CANCEL								= 0x00000011;	//现金充值撤消
        public static final int TRANS_TYPE_CONSUME_CANCEL									= 0x00000012;	//消费撤销
        
        public static final int TRANS_TYPE_RETURN				    						= 0x00000013;	//退货
        
        public static final int TRANS_TYPE_ECASH_LOG        				= 0x0000000A;	//电子现金交易
        public static final int TRANS_TYPE_BALANCE_QUERY    				= 0x00000005;	//余额查询
        public static final int TRANS_TYPE_PRE_AUTH         				= 0x0000000C;	//预授权
        
//      交易类型
        public static final byte TRANSTYPE_SERVICE = 2; //	业务
        public static final byte TRANSTYPE_CASH = 3; //	现金
        public static final byte TRANSTYPE_CASH_BACK = 4; // 返现
        public static final byte TRANSTYPE_MANAGEMENT = 7; //	管理
        public static final byte TRANSTYPE_DEPOSIT = 8; //存款
        public static final byte TRANSTYPE_PAYMENT = 9; //	支出
        public static final byte TRANSTYPE_TRANSFER = 6; //转账
	}
	
	/**
	 * Only 1 and 2 are defined, so 0 selects neither flow.
	 */
	public static class EMVFlowSelect{
		public static final int EMV_FLOW_PBOC  = 0x00000001;		//借贷记流程
	    public static final int EMV_FLOW_QPBOC = 0x00000002;       //qPBOC流程	
	}
	
	/**
	 * Two positions, 1 and 2, with no 0 value.
	 */
	public static class AmtPosition{
		public static final int BEFORE_DISPLAY_CARD_NUMBER = 0x00000001;
		public static final int AFTER_DISPLAY_CARD_NUMBER  = 0x00000002;
	}
	
	/**
	 * The same 1 to 3 codes as DrlOptFlag, where 3 acts on all entries rather than one.
	 */
	public static class AidCapkOptFlag{
        public static final int AID_CAPK_OPT_ADDORUPDATE_FLAG = 0x01;
        public static final int AID_CAPK_OPT_REMOVE_FLAG = 0x02;
        public static final int AID_CAPK_OPT_REMOVEALL_FLAG = 0x03;
	}
	
	/**
	 * 3 clears the whole list, while 1 and 2 act on a single entry.
	 */
	public static class CrlOptionFlag{
        public static final int CRL_OPT_ADD_FLAG = 0x01;		//添加
        public static final int CRL_OPT_DELETE_FLAG = 0x02;		//删除
        public static final int CRL_OPT_CLEAR_FLAG = 0x03;		//清空
    }
	
	/**
	 * Starts at 1 for the default value, unlike CertType, which starts at 0.
	 */
	public static class AccountType{
		public static final int ACCOUNT_TYPE_DEFAULT      = 0x01;   //default value
		public static final int ACCOUNT_TYPE_SAVING       = 0x02;   //Saving
		public static final int ACCOUNT_TYPE_CHEQUEORDEBIT= 0x03;   //Cheque/Debit
		public static final int ACCOUNT_TYPE_CREDIT       = 0x04;   //Credit
	}
	
	/**
	 * Six kinds, 0 to 5, with 5 covering any certificate not listed.
	 */
	public static class CertType{
		public static final int CERT_TYPE_ID             = 0x00;   //Identity card
		public static final int CERT_TYPE_OFFICER        = 0x01;   //Officers card
        public static final int CERT_TYPE_PASSPORT       = 0x02;   //Passport
        public static final int CERT_TYPE_ENTER_COUNTRY  = 0x03;   //Entry permit
        public static final int CERT_TYPE_TEMP_ID        = 0x04;   //Temporary identity card
        public static final int CERT_TYPE_OTHER          = 0x05;   //Other certificates
	}
	
	/**
	 * Values 1 to 3: the two offline kinds are 1 and 2, and online is 3.
	 */
	public static class PinType{
		public static final int PINTYPE_OFFLINE          = 0x00000001;  //脱机交易
	    public static final int PINTYPE_OFFLINE_LASTTIME = 0x00000002;  //脱机最后一次检测密码
	    public static final int PINTYPE_ONLINE           = 0x00000003;  //联机交易
	}
	
	/**
	 * Holds the same 0 and 1 as ReadLogType; both choose between one entry at a time and all at
	 * once.
	 */
	public static class ReadCardLoadLogType{
		public static final int ONE_BY_ONE_TYPE = 0;
		public static final int ONE_OFF_TYPE = 1;
	}
	
	public static class ReadLogType{
		public static final int READ_ONE_BY_ONE = 0;
		public static final int READ_ONE_TIME = 1;
	}
	
	/**
	 * Slot codes start at 0; 2 is a second contactless code, used when a transaction must run
	 * again.
	 */
	public static class SlotType{
		public static final int SLOT_TYPE_IC = 0x00;           //IC线程，一般读Ic卡
        public static final int SLOT_TYPE_RF = 0x01;           //Rf线程，一般用于读非接
        public static final int SLOT_TYPE_RF_RETRANSACTION = 0x02; //Rf线程，需要重新执行交易
	}
}
