/*
 * Holds the RGB colors used for call graph edge kinds and translates a statement type id, passed
 * as text, into a CallgraphEdgeLegendInfo edge type. getEdgeTypeByStmt parses the id and then
 * tries groups of inclusive ranges through isBetween in a fixed order, returning at the first
 * match. Only after those checks does it fall back to a switch over single ids. The class has no
 * mutable state; apart from the constants, its only shared member is a logger that records
 * unparseable ids and ids that map to nothing.
 */
package com.ez.cobol.callgraph.utils;

import com.ez.cobol.callgraph.CallgraphEdgeLegendInfo;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callgraph edges utilties class
 * 
 */
public class CallgraphEdgeUtils {
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Example Vendor\n" 
			+ "5737-B16\n" 
			+ "© Copyright Example Vendor 2003, 2018.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" 
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Reports both failures of getEdgeTypeByStmt: a text that is not an integer and an id with no
	 * mapping.
	 */
	private static final Logger L = LoggerFactory.getLogger(CallgraphEdgeUtils.class);

	/** color table for edges */
	public static final TSEColor EDGE_INCLUDE = new TSEColor(0,128,198);
	public static final TSEColor EDGE_CONDGOTO = new TSEColor(128,0,128);
	public static final TSEColor EDGE_GOTO = new TSEColor(0, 255, 255);
	public static final TSEColor EDGE_CONDPERFORM = new TSEColor(128,128,0);
	public static final TSEColor EDGE_PERFORM = new TSEColor(0,0,255);
	/**
	 * Same RGB as EDGE_PERFORM and EDGE_PL1_PROCEDURE_CALL, so these edge kinds cannot be told
	 * apart by color.
	 */
	public static final TSEColor EDGE_PERFORM_RANGE = new TSEColor(0,0,255);
	public static final TSEColor EDGE_CALL = new TSEColor(  0,128,0  );  
	public static final TSEColor EDGE_XCTL = new TSEColor(  255,128,128  );  
	public static final TSEColor EDGE_LINK = new TSEColor( 0,194,0);  
	/**
	 * EDGE_RETURN, EDGE_EXIT, EDGE_EXITPROGRAM and EDGE_STOPRUN all use the gray 128,128,128.
	 */
	public static final TSEColor EDGE_RETURN= new TSEColor( 128,128,128);  
	/**
	 * EDGE_SEND, EDGE_RECIVE and EDGE_CONDPERFORM share the color 128,128,0.
	 */
	public static final TSEColor EDGE_SEND = new TSEColor( 128,128,0)  ;
	public static final TSEColor EDGE_RECIVE = new TSEColor( 128,128,0)  ;
	public static final TSEColor EDGE_EXCEPTION = new TSEColor(  255, 0, 0 );
	public static final TSEColor EDGE_ENTRY = new TSEColor( 0,128,192);  
	public static final TSEColor EDGE_EXIT = new TSEColor( 128,128,128);  
	public static final TSEColor EDGE_EXITPROGRAM = new TSEColor( 128,128,128);
	public static final TSEColor EDGE_STOPRUN = new TSEColor( 128,128,128);
	public static final TSEColor EDGE_SQL_ERRORS = new TSEColor(176, 47, 83);
	public static final TSEColor EDGE_SQL_WARNING = new TSEColor(154, 69,82);
	public static final TSEColor EDGE_SQL_NOT_FOUND =  new TSEColor(208, 15,49);
	public static final TSEColor EDGE_CICS_HANDLEABEND = new TSEColor(239, 33,69);
	public static final TSEColor EDGE_CICS_HANDLECOND = new TSEColor(225, 17,53);
	public static final TSEColor EDGE_CICS_HANDLEAID = new TSEColor(184, 39,90);
	public static final TSEColor EDGE_FALLTHROUGH = new TSEColor( 0, 0, 0);
	public static final TSEColor EDGE_USE_MAP = new TSEColor( 255, 168, 0);
	public static final TSEColor EDGE_SQL_CALL = new TSEColor( 0, 0, 132);
	public static final TSEColor EDGE_AIM_DB_CALL = new TSEColor( 106, 0, 213);
	public static final TSEColor EDGE_FILE_CALL = new TSEColor( 64, 128, 128);
	public static final TSEColor EDGE_CONDFALLTHROUGH = new TSEColor( 80, 80, 160);
	public static final TSEColor EDGE_IMS_CALL_DATABASE = new TSEColor( 222, 222, 0);
	public static final TSEColor EDGE_IMS_CALL_MFSSCREEN_OR_TERMINAL = new TSEColor( 192, 128, 64);
	public static final TSEColor EDGE_IMS_CALL_IMS_TRANSACTION = new TSEColor(100,150,250);
	public static final TSEColor EDGE_IMS_CALL_TERMINAL_OR_TRANSACTION = new TSEColor(20, 70, 180);
	public static final TSEColor EDGE_DYN_CALL = new TSEColor( 206, 0, 0);
	public static final TSEColor EDGE_IDMS_CALL = new TSEColor(153,51,102);
	/**
	 * Same orange as EDGE_USE_MAP; EDGE_CALL_SMART_SCREEN likewise repeats the color of
	 * EDGE_IDMS_CALL.
	 */
	public static final TSEColor EDGE_CALL_SMART_DB = new TSEColor( 255, 168, 0);
	public static final TSEColor EDGE_CALL_SMART_SCREEN = new TSEColor(153,51,102);
	public static final TSEColor EDGE_CALL_SMART_SUBROUTINE = new TSEColor( 0,128,192);
	public static final TSEColor EDGE_CALL_SMART_CL_PROG = new TSEColor( 10,84,84);
	public static final TSEColor EDGE_CALL_SMART_CL_FILE = new TSEColor( 165,167,65);
	// ADS
	public static final TSEColor EDGE_ADS_CALL = new TSEColor( 255,153,255);
	// PL1
	public static final TSEColor EDGE_PL1_PROCEDURE_CALL = new TSEColor( 0,0,255);
    public static final TSEColor EDGE_PL1_DYN_ECLINK = new TSEColor( 132,100,140);
	// MQ
	public static final TSEColor EDGE_MQ_CALL =  new TSEColor( 159,220,232);
	// REXX
	public static final TSEColor EDGE_REXX_CALL = new TSEColor( 128,0,255);
	// ADABAS
	public static final TSEColor EDGE_ADABAS_FILE_CALL = new TSEColor(255,170,213);
	// JCL
	public static final TSEColor EDGE_JOB_PGM = new TSEColor(0,185,185);
	public static final TSEColor EDGE_JOB_TO_JOB= new TSEColor(0,0,132);
	public static final TSEColor EDGE_PROGTOPROG = new TSEColor(100,100,100);
	// JCL to proc
	public static final TSEColor EDGE_JOB_PROC= new TSEColor(109,146,132);
	
	// DataCom
	public static final TSEColor EDGE_DATACOM_CALL= new TSEColor(51,204,204);
	
	// CICS transaction to mapped programs
	public static final TSEColor EDGE_TRANSACTION_TO_MAPPED_PROGRAM= new TSEColor(109,54,54);
	
	// Adabas DAL
	public static final TSEColor EDGE_DAL_CALL= new TSEColor(188,95,211);
	
	// Adabas DBI
	public static final TSEColor EDGE_DBI_CALL= new TSEColor(68,85,0);
	
	// IMS segments and MID/MOD to transaction links
	public static final TSEColor IMSDB_SEGMENT_LINKAGE_EDGE=new TSEColor(0xB7,0x57,0xD3);
	/**
	 * Both IMS linkage colors are 0xB7,0x57,0xD3, that is 183,87,211, so the two link kinds are
	 * drawn alike.
	 */
	public static final TSEColor IMS_MID_MOD_TO_TRANSACTION_LINKAGE_EDGE=new TSEColor(0xB7,0x57,0xD3);

	/**
	 * Both service edges are black, the same as EDGE_FALLTHROUGH.
	 */
	public static final TSEColor EDGE_API_TO_SERVICE = new TSEColor(0,0,0);
	public static final TSEColor EDGE_SERVICE_TO_TARGET = new TSEColor(0,0,0);
	
	/* edge from one project to another */
	public static final TSEColor EDGE_EXT_PROJECTS = new TSEColor(255,0,255);
    
	/**
	 * Maps a statement type id to the legend type of the edge it produces.
	 * 
	 * @param stmtType statement type id as text
	 * @return the edge legend type, or null when the statement type is unknown
	 */
	public static CallgraphEdgeLegendInfo getEdgeTypeByStmt(String stmtType) {

		// Stays null when no range or case matches; the method then returns null instead of
		// throwing.
		CallgraphEdgeLegendInfo edgeType = null;

		// The value -1 survives when parsing fails, including for a null argument, which
		// Integer.parseInt rejects with NumberFormatException; -1 is in no range and matches no
		// case, so such input ends as null.
		int typeId = -1;
		try {
			typeId = Integer.parseInt(stmtType);
		}
		catch (NumberFormatException nfe) {
			L.error(new StringBuilder("wrong format for statement type: ").append(stmtType).toString(), nfe);
		}

		// range checks are tested first, single statement types are handled by the switch below
		if ( isBetween(typeId, 3779, 3809) || 
			 isBetween(typeId, 3840, 3849) ||
			 isBetween(typeId, 3851, 3853) ){
				return CallgraphEdgeLegendInfo.DAL_CALL;
		} else if ( isBetween(typeId, 3818, 3838)){
				return CallgraphEdgeLegendInfo.DBI_CALL;
		} else if ( isBetween(typeId, 253, 283) ||
	    	    	isBetween(typeId, 3857, 3887)) {
			return CallgraphEdgeLegendInfo.ADABAS_CALL;
    	} else if (isBetween(typeId, 631, 653) ||
    			isBetween(typeId, 655, 676)||
    		    isBetween(typeId, 716, 751)||
	            isBetween(typeId, 1804, 1809)){
					// The ADS ranges leave out 654, which therefore reaches the switch and becomes
					// LINK; likewise 752 to 754, between the ADS and IDMS ranges, end as
					// DYNAMIC_CALL or DYNAMIC_ECLINK.
					return CallgraphEdgeLegendInfo.ADS_CALL;
    	}  else if (isBetween(typeId, 242, 252)){
    		return CallgraphEdgeLegendInfo.AIM_DB_CALL;	
		}

		// This check only assigns instead of returning. The FILE_CALL for, say, "1500" reaches the
		// end because no later range or case covers 1500 and the switch default leaves edgeType as
		// it is. A case or later range added inside 820-1803 or 1827-1837 would replace FILE_CALL.
		if (isBetween(typeId, 820, 1803) || isBetween(typeId, 1827, 1837)) {
			edgeType = CallgraphEdgeLegendInfo.FILE_CALL;
		}
		// Second chain of range groups: each match returns at once, so the switch sees only ids
		// outside every returning range.
		if (isBetween(typeId, 510, 534) || 
			isBetween(typeId, 536, 593) || 
			isBetween(typeId, 755, 787) || 
			isBetween(typeId, 790, 810) ||
			isBetween(typeId, 1926, 1931)) {
			return CallgraphEdgeLegendInfo.IDMS_CALL;	
		} else if (typeId == 230 || 
			isBetween(typeId, 234, 235) ||
			isBetween(typeId, 677, 715) ||
			isBetween(typeId, 3638, 3639) ||
			isBetween(typeId, 3894, 3896) ||
			isBetween(typeId, 3898, 3904)) {
			return CallgraphEdgeLegendInfo.IMS_DB_CALL;	
		} else if (typeId == 489||
			isBetween(typeId, 440, 486)){
			// Ids 440-486 and 489 are SMART_DB. The ids 487 and 488 between them go on to the
			// switch and become SMART_SCREEN_CALL and SMART_SUBROUTINE_CALL. Id 494, just before
			// the CL_FILE range 495-509, becomes CL_PROGRAM_CALL.
			return 	CallgraphEdgeLegendInfo.SMART_DB_CALL;
		} else if (isBetween(typeId, 495, 509)){
			return 	CallgraphEdgeLegendInfo.CL_FILE_CALL;	
		} else if (typeId == 1840 || 
			isBetween(typeId, 1842, 1844)||
			isBetween(typeId, 1932, 3527)||
			isBetween(typeId, 3640, 3777)){
			// Ids 1840 and 1842-1844 are CALL, while 1841 between them is left to the switch,
			// which maps it to GOTO.
			return 	CallgraphEdgeLegendInfo.CALL;		
		} else if (isBetween(typeId, 1857, 1924)){
			return CallgraphEdgeLegendInfo.DATACOM_CALL;
		}else if (isBetween(typeId, 594, 607)){
			return CallgraphEdgeLegendInfo.MQ_ACCESS;
		}else if (isBetween(typeId, 608, 630)){
			return CallgraphEdgeLegendInfo.REXX_CALL;
		}

		// Single ids; Java rejects duplicate case labels, so the order of the cases does not
		// change the result. Some ADABAS ids are listed here in addition to the ADABAS ranges
		// above.
		switch (typeId) {
			case 26:
			case 39:
			case 43:
			case 45:
			case 301:
			case 308:
			case 348:
			case 397:
			case 401:
			case 410:
			case 377:
			case 433:
			case 415:
			case 418:
			case 421:
			case 422:
			case 426:
			case 430:
			case 12:
			case 29:
			case 32:
			case 31:
			case 33:
			case 34:			
			case 37:
			case 38:
			case 55:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
			case 125:
			case 126:
				edgeType = CallgraphEdgeLegendInfo.FILE_CALL;
				break;

			case 10:
			case 294:
			case 295:
			case 296:
			case 297:
			case 318:
			case 378:
			case 396:
			case 434:
			case 813:
			case 819:
			case 1810:
			case 1812:
				edgeType = CallgraphEdgeLegendInfo.CALL;
				break;
		case 436:
		case 437:
		case 438:
		case 439:
		case 752:
		case 789:
		case 812:
		case 814:
		case 816:
		case 818:
		case 1811:
		case 1813:
		case 1814:
		case 1815:
		case 1816:
		case 1817:
		case 1818:
		case 1819:
		case 1820:
		case 1821:
		case 1822:
		case 1823:
		case 1925:
			edgeType = CallgraphEdgeLegendInfo.DYNAMIC_CALL;
			break;
		case 133:
		case 141:
			edgeType = CallgraphEdgeLegendInfo.RETURN_OR_START;
			break;

			case 138:
			case 654:
			case 788:
			case 815:
				edgeType = CallgraphEdgeLegendInfo.LINK;
				break;

			case 142:
			case 817:
			case 811:
				edgeType = CallgraphEdgeLegendInfo.XCTL;
				break;

			case 1841:
				edgeType = CallgraphEdgeLegendInfo.GOTO;
				break;

			case 435:
				edgeType = CallgraphEdgeLegendInfo.PROCEDURE_CALL;
				break;

			case 487:
				edgeType = CallgraphEdgeLegendInfo.SMART_SCREEN_CALL;
				break;
			case 488:
				edgeType = CallgraphEdgeLegendInfo.SMART_SUBROUTINE_CALL;
				break;
			case 494:
				edgeType = CallgraphEdgeLegendInfo.CL_PROGRAM_CALL;
				break;
			case 211:
			case 214:
			case 215:
			case 219:
			case 220:
			case 221:
			case 226:
			case 190:
			case 192:
			case 193:
			case 199:
			case 200:
			case 202:
			case 205:
			case 208:
				edgeType = CallgraphEdgeLegendInfo.SQL_CALL;
				break;
			case 229:
			case 233:
				edgeType = CallgraphEdgeLegendInfo.TERMINAL_OR_TRANSACTION;
				break;
			case 231:
			case 227:
				edgeType = CallgraphEdgeLegendInfo.TERMINAL;
				break;
			case 228:
			case 232:
				edgeType = CallgraphEdgeLegendInfo.IMS_TRANSACTION;
				break;

			case 347:
			case 319:
			case 372:
			case 309:
			case 368:
			case 325:
			case 322:
				edgeType = CallgraphEdgeLegendInfo.ADABAS_CALL;
				break;

			case 3810:
			case 3839:
			case 392:
			case 390:
			case 391:
				edgeType = CallgraphEdgeLegendInfo.DYNAMIC_CALL;
				break;

			case 753:
			case 754:
				edgeType = CallgraphEdgeLegendInfo.DYNAMIC_ECLINK;
				break;
			case 96:
			case 100:
			case 330:
			case 1838:
			case 1839:
				edgeType = CallgraphEdgeLegendInfo.USE_MAP;            
				break;

			// Negative ids match no range above, since every range starts above zero, so they are
			// handled only by these cases.
			case -6:
				edgeType=CallgraphEdgeLegendInfo.IMS_LOGIC_TO_PHYSIC_SEGMENT_LINK;
				break;
			case -7:
				edgeType=CallgraphEdgeLegendInfo.IMS_MID_MOD_TO_TRANSACTION_LINK;
				break;
			case -2:
			case -13:
				edgeType = CallgraphEdgeLegendInfo.TRANSACTION_TO_MAPPED_PROGRAM;
				break;

			case -8:
			      edgeType = CallgraphEdgeLegendInfo.API_TO_SERVICE;
			      break;
			case -9:
			      edgeType = CallgraphEdgeLegendInfo.SERVICE_TO_TARGET;
			      break;

			case -3:
				edgeType = CallgraphEdgeLegendInfo.JOB_TO_PGM;
				break;
			case -14:
				edgeType = CallgraphEdgeLegendInfo.JOB_TO_JOB;
				break;

			// Unlisted ids keep whatever edgeType already holds: FILE_CALL from the range
			// assignment, otherwise null.
			default:
				break;
		}
		// For an unparseable id this is the second error logged, after the one from the catch
		// block.
		if (edgeType == null ) {
			L.error("Undefined stmt type for edge: {}",stmtType);
		}
		return edgeType;
	}

	/**
	 * @return true when lower &lt;= x &lt;= upper
	 */
	private static boolean isBetween(int x, int lower, int upper) {
	
		// Both bounds are inclusive: isBetween(3779, 3779, 3809) is true, and when lower exceeds
		// upper nothing matches.
		if (lower <= x && x<=upper){
			return true;
		}else{
			return false;
		}
	}

}
