/*
 * Translates numbered statistics events into TalkingDataGA calls. statistics looks up a public
 * method of this class by event ID through reflection. It splits the comma-separated argument
 * string into exactly as many fields as that method takes, converts each field to the declared
 * parameter type in resetParams, and invokes the method on the shared instance. Every reporting
 * method does nothing until Init has run. The account setters also need an earlier setAccount,
 * because they act on the account object it stores.
 */
package laya.game.Statistics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Method;

public class LayaStatisticsManager {
	// 常量
	public static final int setAccount = 0;						//设置帐号ID
	public static final int setAccountType = 1;					//设置帐号类型
	public static final int setAccountName = 2;					//设置帐号名
	public static final int setLevel = 3;						//设置等级
	public static final int setGender = 4;						//设置性别
	public static final int setAge = 5;							//设置年龄
	public static final int setGameServer = 6;					//游戏区/游戏服
	public static final int onChargeRequest = 7;				//充值请求
	public static final int onChargeSuccess = 8;				//充值成功
	public static final int onReward = 9;						//奖励
	public static final int onPurchase = 10;					//购买
	public static final int onItemUse = 11;						//使用物品
	public static final int onMissionBegin = 12;				//关卡开始
	public static final int onMissionCompleted = 13;			//关卡完成
	public static final int onMissionFailed = 14;				//关卡失败
	// 静态成员变量
	public static LayaStatisticsManager g_spStatisticsManager = null;
	
	// 成员变量
	public Context m_pContext = null;
	/**
	 * Passed with m_sPartnerid to TalkingDataGA.init; changing either after Init has no effect
	 * because init runs only once.
	 */
	public String m_sAppID = "YOUR_TALKINGDATA_APP_ID";
	public String m_sPartnerid = "1";
	/**
	 * Set by setAccount and null until then, so account type, name, level, gender, age and server
	 * calls are skipped before it.
	 */
	public TDGAAccount m_pTDGAAccount = null;
	public boolean m_bInit = false;
	
	/**
	 * Resolves an ID to a Method using the exact parameter types listed here. These types must
	 * match the real signatures: getMethod throws on a mismatch, the exception is logged, and null
	 * is returned. Unknown IDs are logged and also give null.
	 */
	public Method getMethodFromID( int p_nID ){
		Method pMethod = null;
		try {
			Class pClass =  Class.forName( "laya.game.Statistics.LayaStatisticsManager" );
			if ( pClass != null ){
				switch( p_nID ){
					case setAccount:
							pMethod = pClass.getMethod( "setAccount" , new Class[] { String.class } );
						break;
					case setAccountType:
							pMethod = pClass.getMethod( "setAccountType" , new Class[] { int.class } );
						break;
					case setAccountName:
							pMethod = pClass.getMethod( "setAccountName" , new Class[] { String.class } );
						break;
					case setLevel:
							pMethod = pClass.getMethod( "setLevel" , new Class[] { int.class } );
						break;
					case setGender:
							pMethod = pClass.getMethod( "setGender" , new Class[] { short.class } );
						break;
					case setAge:
							pMethod = pClass.getMethod( "setAge" , new Class[] { int.class } );
						break;
					case setGameServer:
							pMethod = pClass.getMethod( "setGameServer" , new Class[] { String.class } );
						break;
					case onChargeRequest:
							pMethod = pClass.getMethod( "onChargeRequest" , new Class[] { String.class, String.class, double.class, String.class, double.class, String.class } );
						break;
					case onChargeSuccess:
							pMethod = pClass.getMethod( "onChargeSuccess" , new Class[] { String.class } );
						break;
					case onReward:
							pMethod = pClass.getMethod( "onReward" , new Class[] { double.class, String.class } );
						break;
					case onPurchase:
							pMethod = pClass.getMethod( "onPurchase" , new Class[] { String.class, int.class, double.class } );
						break;
					case onItemUse:
							pMethod = pClass.getMethod( "onItemUse" , new Class[] { String.class, int.class } );
						break;
					case onMissionBegin:
							pMethod = pClass.getMethod( "onMissionBegin" , new Class[] { String.class } );
						break;
					case onMissionCompleted:
							pMethod = pClass.getMethod( "onMissionCompleted" , new Class[] { String.class } );
						break;
					case onMissionFailed:
							pMethod = pClass.getMethod( "onMissionFailed" , new Class[] { String.class, String.class } );
						break;
					default:
						{
							Log.i( "0", "===========LayaStatisticsManager获得函数错误" );
						}
						break;
				}
			}
		}catch(Exception  e){
			Log.i( "0", "========================e=" + e.toString() );
		}

		return pMethod;
	}
	
	public void aaaa() {
		Log.i( "0", "========================123123" );
	}
	
	public Method getMethodFromName( String p_sMethodName ){
		Method pMethod = null;
		try {
			Class pClass =  Class.forName( "laya.game.Statistics.LayaStatisticsManager" );
			if ( pClass != null ){
				pMethod = pClass.getMethod( p_sMethodName );
			}
		}catch(Exception  e){
			
		}
		return pMethod;
	}
	
	public void statistics( int p_nMethodID, String p_sParams ){
		Method pMethod = getMethodFromID( p_nMethodID );
		// An unknown ID ends the call here with no error.
		if ( pMethod == null ){
			return;
		}
		// Every failure after lookup, whether parsing, too few fields, a null string or an
		// exception from the invoked method, is caught and discarded, so nothing propagates back
		// to the script caller.
		try {
			// The split limit is the parameter count, so the last parameter keeps any remaining
			// commas. For example, onMissionFailed takes two parameters, and "m1,out of time,
			// again" splits into "m1" and "out of time, again". With fewer fields than parameters,
			// resetParams indexes past the array and the event is dropped.
			String[] vString = p_sParams.split( ",", pMethod.getParameterTypes().length );
			Object[] vRealParams = resetParams( pMethod, vString );
			pMethod.invoke( LayaStatisticsManager.GetInstance(), vRealParams );
		}catch(Exception  e){
			
		}
	}
	
	/**
	 * Builds the argument array by parsing each field into its declared parameter type, boxed so
	 * invoke can unbox it. A type not listed, such as String, passes the field through unchanged.
	 * For example, onPurchase with fields "sword","3","9.5" yields {"sword", Integer 3, Double
	 * 9.5}. Integer.parseInt throws on text like " 3" with a leading space, while
	 * Boolean.parseBoolean never throws and gives false for anything other than "true" in any
	 * case.
	 */
	public Object[] resetParams( Method p_pMethod, String[] p_vIParams ){
		Class[] realTypes = p_pMethod.getParameterTypes();
		int nLength = realTypes.length;
		Object[] vOut = new Object[ nLength ];
		for( int i = 0; i < nLength; i++ ){
			// 按参数类型转换字符串参数
			if (realTypes[i] == int.class || realTypes[i] == Integer.class) {
				vOut[ i ] = Integer.parseInt( p_vIParams[ i ] );
			}
			else if (realTypes[i] == long.class || realTypes[i] == Long.class) {
				vOut[ i ] = Long.parseLong( p_vIParams[ i ] );
			}
			else if (realTypes[i] == float.class || realTypes[i] == Float.class) {
				vOut[ i ] = Float.parseFloat( p_vIParams[ i ] );
			}
			else if (realTypes[i] == double.class || realTypes[i] == Double.class) {
				vOut[ i ] = Double.parseDouble( p_vIParams[ i ] );
			}
			else if (realTypes[i] == short.class || realTypes[i] == Short.class) {
				vOut[ i ] = Short.parseShort( p_vIParams[ i ] );
			}
			else if (realTypes[i] == byte.class || realTypes[i] == Byte.class) {
				vOut[ i ] = Byte.parseByte( p_vIParams[ i ] );
			}
			else if (realTypes[i] == boolean.class || realTypes[i] == Boolean.class) {
				vOut[ i ] = Boolean.parseBoolean( p_vIParams[ i ] );
			}
			else{
				vOut[ i ] = p_vIParams[ i ];
			}
		}	
		return vOut;
	}
	
	public static LayaStatisticsManager GetInstance(){
		if ( g_spStatisticsManager == null ){
			g_spStatisticsManager = new LayaStatisticsManager();
		}
		return g_spStatisticsManager;
	}
	
	/**
	 * Initializes the library once; later calls keep the first context and still return true.
	 * Because every reporting method checks m_bInit, events sent before this are discarded.
	 */
	public boolean Init( Context p_pContext ) {
		if( !m_bInit ) {
			m_pContext = p_pContext;
			TalkingDataGA.init( m_pContext, m_sAppID, m_sPartnerid );
			m_bInit = true;
		}
		return true;
	}
	
	/**
	 * Lifecycle forwarding to the library, ignored before Init.
	 */
	public void onResume( Activity p_pActivity ){
		if ( m_bInit ) {
			TalkingDataGA.onResume( p_pActivity );
		}
	}
	
	public void onPause( Activity p_pActivity ){
		if ( m_bInit ) {
			TalkingDataGA.onPause( p_pActivity );
		}
	}
	/**
	 * 设置帐号ID
	 * @param p_sAccountId 帐号ID
	 */
	public void setAccount( String p_sAccountId ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.setAccount(" + p_sAccountId + ");" );
			// Replaces the stored account, so all later account setters apply to this new one.
			m_pTDGAAccount = TDGAAccount.setAccount( p_sAccountId );
		}
	}
	/**
	 * 设置帐号类型
	 * @param p_nAccountType 帐号类型
	 */
	public void setAccountType( int p_nAccountType ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.setAccountType(" + p_nAccountType + ");" );
			if ( m_pTDGAAccount != null ){
				// Values 0 to 15 map to the account types in the order listed; any other value
				// leaves the account type unchanged.
				switch( p_nAccountType ){
					case 0:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.ANONYMOUS );
						break;
					case 1:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.REGISTERED );
						break;
					case 2:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.SINA_WEIBO );
						break;
					case 3:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.QQ );
						break;
					case 4:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.QQ_WEIBO );
						break;
					case 5:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.ND91 );
						break;
					case 6:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE1 );
						break;
					case 7:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE2 );
						break;
					case 8:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE3 );
						break;
					case 9:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE4 );
						break;
					case 10:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE5 );
						break;
					case 11:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE6 );
						break;
					case 12:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE7 );
						break;
					case 13:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE8 );
						break;
					case 14:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE9 );
						break;
					case 15:
							m_pTDGAAccount.setAccountType( TDGAAccount.AccountType.TYPE10 );
						break;
				}
			}
		}
	}
	/**
	 * 设置帐号名
	 * @param p_sAccountName 帐号名
	 */
	public void setAccountName( String p_sAccountName ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.setAccountName(" + p_sAccountName + ");" );
			if ( m_pTDGAAccount != null ){
				m_pTDGAAccount.setAccountName( p_sAccountName );
			}
		}
	}
	/**
	 * 设置等级
	 * @param p_nLevel 等级
	 */
	public void setLevel( int p_nLevel ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.setLevel(" + p_nLevel + ");" );
			if ( m_pTDGAAccount != null ){
				m_pTDGAAccount.setLevel( p_nLevel );
			}
		}
	}
	/**
	 * 设置性别
	 * @param p_nGender 性别
	 */
	public void setGender( short p_nGender ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.setGender(" + p_nGender + ");" );
			if ( m_pTDGAAccount != null ){
				// 0 maps to male, 1 to female and any other value to unknown. The value is parsed
				// as a short, so text outside -32768 to 32767 fails in resetParams and the event
				// never reaches here.
				if ( p_nGender == 0 ){
					m_pTDGAAccount.setGender( TDGAAccount.Gender.MALE );
				}else if ( p_nGender == 1 ){
					m_pTDGAAccount.setGender( TDGAAccount.Gender.FEMALE );
				}else{
					m_pTDGAAccount.setGender( TDGAAccount.Gender.UNKNOW );
				}
			}
		}
	}
	/**
	 * 设置年龄
	 * @param p_nAge 年龄
	 */
	public void setAge( int p_nAge ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.setAge(" + p_nAge + ");" );
			if ( m_pTDGAAccount != null ){
				m_pTDGAAccount.setAge( p_nAge );
			}
		}
	}
	/**
	 * 游戏区/游戏服
	 * @param p_sGameServer 游戏区/游戏服
	 */
	public void setGameServer( String p_sGameServer ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.setGameServer(" + p_sGameServer + ");" );
			if ( m_pTDGAAccount != null ){
				m_pTDGAAccount.setGameServer( p_sGameServer );
			}
		}
	}
	/**
	 * 充值请求
	 * @param p_sOrderId 订单号，为此笔交易创建的唯一ID。
	 * @param p_sIapId 商品名，玩家购买的道具。
	 * @param p_fCurrencyAmount 现金数量。
	 * @param p_sCurrencyType 现金类型，ISO 4217标准货币编码。
	 * @param p_fVirtualCurrencyAmount 该请求所产生的虚拟币数量。
	 * @param p_sPaymentType 充值渠道。
	 */
	public void onChargeRequest ( String p_sOrderId, String p_sIapId, double p_fCurrencyAmount, String p_sCurrencyType, double p_fVirtualCurrencyAmount, String p_sPaymentType ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.onChargeRequest(" + p_sOrderId + "," + p_sIapId + "," + p_fCurrencyAmount + "," + p_sCurrencyType + "," + p_fVirtualCurrencyAmount + "," + p_sPaymentType + ");" );
			// Reached through event 7 with six fields; the two amounts are parsed with
			// Double.parseDouble, so text like "6.00" or "6" is accepted.
			TDGAVirtualCurrency.onChargeRequest( p_sOrderId, p_sIapId, p_fCurrencyAmount, p_sCurrencyType, p_fVirtualCurrencyAmount, p_sPaymentType  );
		}
	}
	
	public void onChargeSuccess( String p_sOrderId ){
		// Reached through event 8; the split limit is one, so the whole parameter string, commas
		// included, becomes the order ID.
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.onChargeSuccess(" + p_sOrderId + ");" );
			TDGAVirtualCurrency.onChargeSuccess( p_sOrderId );
		}
	}
	/**
	 * 奖励虚拟货币
	 * @param p_fVirtualCurrencyAmount 虚拟币数量。
	 * @param p_sReason 奖励原因。
	 */
	public void onReward ( double p_fVirtualCurrencyAmount, String p_sReason ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.onReward(" + p_fVirtualCurrencyAmount + "," + p_sReason + ");" );
			// The amount is a double parsed from the first field; the second field, the reason,
			// keeps any further commas.
			TDGAVirtualCurrency.onReward( p_fVirtualCurrencyAmount, p_sReason  );
		}
	}
	/**
	 * 消费
	 * @param p_sItem 商品名，玩家购买的道具。
	 * @param p_nItemNumber 商品数量，购买道具的总数量。
	 * @param p_fPriceInVirtualCurrency 商品单价，道具的单价。
	 */
	public void onPurchase ( String p_sItem, int p_nItemNumber, double p_fPriceInVirtualCurrency ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.onPurchase(" + p_sItem + "," + p_nItemNumber + "," + p_fPriceInVirtualCurrency + ");" );
			// The count must parse as an int and the unit price as a double, or the event is
			// dropped before this call.
			TDGAItem.onPurchase( p_sItem, p_nItemNumber, p_fPriceInVirtualCurrency   );
		}
	}
	/**
	 * 使用物品
	 * @param p_sItem 商品
	 * @param p_nItemNumber 商品数量
	 */
	public void onItemUse( String p_sItem, int p_nItemNumber ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.onItemUse(" + p_sItem + "," + p_nItemNumber + ");" );
			// Event 11 is named onItemUse here but is reported through the library's onUse.
			TDGAItem.onUse( p_sItem, p_nItemNumber  );
		}
	}
	/**
	 * 关卡开始
	 * @param p_sMissionId 关卡
	 */
	public void onMissionBegin ( String p_sMissionId ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.onMissionBegin(" + p_sMissionId + ");" );
			// The whole parameter string becomes the mission ID, since only one field is split
			// out.
			TDGAMission.onBegin( p_sMissionId );
		}
	}
	/**
	 * 关卡完成
	 * @param p_sMissionId 关卡
	 */
	public void onMissionCompleted ( String p_sMissionId ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.onMissionCompleted(" + p_sMissionId + ");" );
			TDGAMission.onCompleted( p_sMissionId );
		}
	}
	/**
	 * 关卡失败
	 * @param p_sMissionId 关卡
	 * @param p_sCause 失败原因
	 */
	public void onMissionFailed ( String p_sMissionId, String p_sCause ){
		if ( m_bInit ) {
			Log.i( "0", "==============LayaStatisticsManager.onMissionFailed(" + p_sMissionId + "," + p_sCause + ");" );
			// This is the only mission event with two fields, so a failure cause containing commas
			// stays whole as the last field.
			TDGAMission.onFailed( p_sMissionId, p_sCause  );
		}
	}
}
