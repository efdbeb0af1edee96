/*
 * Holds the legend and drawing data for each kind of call-graph node. Every constant ties one node
 * class to a localized legend label, a graph icon file name, a legend image path, a colour-box
 * image path and a TSEColor. The getters hand this data out through IGraphNodeLegendInfo. The
 * static lookup turns a numeric program type id into one of the program constants by way of
 * ProgramType.fromID. It returns null when the id resolves to nothing or to a type with no case.
 */
package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.nodes.ADSDialogProgramNode;
import com.ez.cobol.callgraph.nodes.ADSProcessProgramNode;
import com.ez.cobol.callgraph.nodes.AdabasNode;
import com.ez.cobol.callgraph.nodes.AdsMapNode;
import com.ez.cobol.callgraph.nodes.AlgolProgramNode;
import com.ez.cobol.callgraph.nodes.ApiNode;
import com.ez.cobol.callgraph.nodes.ApiServiceNode;
import com.ez.cobol.callgraph.nodes.AsmCsectProgramNode;
import com.ez.cobol.callgraph.nodes.AsmEntryProgramNode;
import com.ez.cobol.callgraph.nodes.AssemblerProgramNode;
import com.ez.cobol.callgraph.nodes.CLFileNode;
import com.ez.cobol.callgraph.nodes.CLProgramNode;
import com.ez.cobol.callgraph.nodes.CobolProgramNode;
import com.ez.cobol.callgraph.nodes.CobolVariableNode;
import com.ez.cobol.callgraph.nodes.DALFileNode;
import com.ez.cobol.callgraph.nodes.DBFileNode;
import com.ez.cobol.callgraph.nodes.DBINode;
import com.ez.cobol.callgraph.nodes.EZRexxProgramNode;
import com.ez.cobol.callgraph.nodes.FortranProgramNode;
import com.ez.cobol.callgraph.nodes.GenericMapNode;
import com.ez.cobol.callgraph.nodes.GenericTransactionNode;
import com.ez.cobol.callgraph.nodes.IMSDBLogicSegmentNode;
import com.ez.cobol.callgraph.nodes.IMSDBNode;
import com.ez.cobol.callgraph.nodes.IMSDBSegmentNode;
import com.ez.cobol.callgraph.nodes.IMSTransactionNode;
import com.ez.cobol.callgraph.nodes.IdmsRecordNode;
import com.ez.cobol.callgraph.nodes.IdmsSetNode;
import com.ez.cobol.callgraph.nodes.JCLJobNode;
import com.ez.cobol.callgraph.nodes.JCLPgmNode;
import com.ez.cobol.callgraph.nodes.JavaProgramNode;
import com.ez.cobol.callgraph.nodes.NaturalMapNode;
import com.ez.cobol.callgraph.nodes.NaturalProgramNode;
import com.ez.cobol.callgraph.nodes.PLIProgramNode;
import com.ez.cobol.callgraph.nodes.PrinterFileNode;
import com.ez.cobol.callgraph.nodes.QueueManagerNode;
import com.ez.cobol.callgraph.nodes.QueueNode;
import com.ez.cobol.callgraph.nodes.ResourceDatacomTableNode;
import com.ez.cobol.callgraph.nodes.ResourceFileNode;
import com.ez.cobol.callgraph.nodes.ResourceSQLTableNode;
import com.ez.cobol.callgraph.nodes.SCLProgramNode;
import com.ez.cobol.callgraph.nodes.SQLFieldTableNode;
import com.ez.cobol.callgraph.nodes.ScreenNode;
import com.ez.cobol.callgraph.nodes.SmartDbModuleProgramNode;
import com.ez.cobol.callgraph.nodes.SmartScreenNode;
import com.ez.cobol.callgraph.nodes.SmartSubroutineNode;
import com.ez.cobol.callgraph.nodes.TPMSXMapNode;
import com.ez.cobol.callgraph.nodes.TerminalNode;
import com.ez.cobol.callgraph.nodes.TerminalOrTransactionNode;
import com.ez.cobol.callgraph.nodes.TransactionNode;
import com.ez.cobol.callgraph.nodes.UnknownProgramNode;
import com.ez.mainframe.model.ProgramType;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

/**
 * Each constant's label comes from Messages.getString in its constructor argument, so every label
 * is looked up once, when the enum class initializes. After that the label stays fixed text for
 * the life of the class.
 */
public enum CallgraphNodeLegendInfo implements IGraphNodeLegendInfo
{
    /**
     * Constant arguments run in constructor order: node class, label, graph icon, legend image,
     * colour-box image, colour. getProgramNodeInfoForType can return any constant in the block
     * from here through UNKNOWN except JAVA_PROGRAM, JCL_JOB and JCL_PGM. It never returns
     * anything from ADABAS onward.
     */
    ADS_DIALOG(
            ADSDialogProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.ADSDialog"),
            "Ads_Dlg.svg",
            "icons/legend/ADSDialog.png",
            "icons/legend/ColorBrick_Peru.gif",
            new TSEColor(205, 133, 63)),
    ADS_PROCESS(
            ADSProcessProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.ADSProcess"),
            "Ads.svg",
            "icons/legend/ADSProcess.png",
            "icons/legend/ColorBrick_Gold.gif",
            new TSEColor(255, 215, 0)),
    ALGOL(
            AlgolProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Algol"),
            "AlgolPgm.svg",
            "icons/legend/Algol.png",
            "icons/legend/ColorBrick_OrangeRed.gif",
            new TSEColor(255, 69, 0)),
    ASSEMBLER(
            AssemblerProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Assembler"),
            "Assembler.svg",
            "icons/legend/Assembler.png",
            "icons/legend/ColorBrick_Yellow.gif",
            new TSEColor(255, 255, 0)),
    ASSEMBLER_CSECT(
            AsmCsectProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.AssemblerCSECT"),
            "ASM_CSECT.svg",
            "icons/legend/ASM_CSECT.png",
            "icons/legend/ColorBrick_PeachPuff.gif",
            new TSEColor(255, 218, 185)),
    /**
     * getProgramNodeInfoForType returns this constant for ProgramType.ASSEMBLER_ENTRY, whose name
     * differs from this constant's name.
     */
    ASSEMBLER_ENTRY_POINT(
            AsmEntryProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.AssemblerEntryPoint"),
            "ASM_EntryPoint.svg",
            "icons/legend/ASM_EntryPoint.png",
            "icons/legend/ColorBrick_PaleGreen.gif",
            new TSEColor(152, 251, 152)),
    CL(
            CLProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.CL"),
            "CLPgm.svg",
            "icons/legend/CLPgm.png",
            "icons/legend/ColorBrick_DarkSlateGray.gif",
            new TSEColor(47, 79, 79)),
    COBOL(
            CobolProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Cobol"),
            "CobolPgm.svg",
            "icons/legend/CobolPgm.png",
            "/icons/legend/ColorBrick_Blue.gif",
            new TSEColor(0,0, 255)),
    /**
     * The switch in getProgramNodeInfoForType has no case returning this constant, so a program
     * type id never leads here.
     */
    JAVA_PROGRAM(
            JavaProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.JavaProgram"),
            "JavaPgm.svg",
            "icons/legend/JavaPgm.png",
            "/icons/legend/ColorBrick_ShadeOfBlue.gif",
            new TSEColor(49, 81, 183)),
    FORTRAN(
            FortranProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Fortran"),
            "FortranPgm.svg",
            "icons/legend/FortranPgm.png",
            "icons/legend/ColorBrick_MediumPurple.gif",
            new TSEColor(147, 112, 219)),
    /**
     * Like JAVA_PROGRAM and JCL_PGM, this constant is never chosen by getProgramNodeInfoForType.
     */
    JCL_JOB(
            JCLJobNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.JCLJob"),
            "JCLJob.svg",
            "icons/legend/JCLJob.png",
            "icons/legend/ColorBrick_Navy.gif",
            new TSEColor(0, 0, 128)),
    JCL_PGM(
            JCLPgmNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.JCLPgm"),
            "JCLPgm.svg",
            "icons/legend/JCLPgm.png",
            "icons/legend/ColorBrick_Teal.gif",
            new TSEColor(0, 128, 128)),
    NATURAL(
            NaturalProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Natural"),
            "NaturalPgm.svg",
            "icons/legend/NaturalPgm.png",
            "icons/legend/ColorBrick_DeepSkyBlue.gif",
            new TSEColor(0, 191, 255)),
    PL1(
            PLIProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.PL1"),
            "PL1Pgm.svg",
            "icons/legend/PL1Pgm.png",
            "icons/legend/ColorBrick_SteelBlue.gif",
            new TSEColor(70, 130, 180)),
    REXX(
            EZRexxProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Rexx"),
            "RexxPgm.svg",
            "icons/legend/RexxPgm.png",
            "icons/legend/ColorBrick_DarkRed.gif",
            new TSEColor(139, 0, 0)),
    /**
     * The program type lookup returns SCL for both ProgramType.SCL and ProgramType.SCL_PROCEDURE,
     * so both draw with SCL.svg and the colour (255, 165, 0).
     */
    SCL(
            SCLProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.SCL"),
            "SCL.svg",
            "icons/legend/SCL.png",
            "icons/legend/ColorBrick_Orange.gif",
            new TSEColor(255, 165, 0)),
    /**
     * The graph icon is IDMSDBTable.svg rather than a name matching the constant. The program type
     * lookup returns this constant for both SMART_DB_MODULE and SMART_SCREEN_MODULE.
     */
    SMART_DB_MODULE(
            SmartDbModuleProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.SMARTDBModule"),
            "IDMSDBTable.svg",
            "icons/legend/SMARTDBModule.png",
            "icons/legend/ColorBrick_MediumVioletRed.gif",
            new TSEColor(199, 21, 133)),
    SMART_SUBROUTINE(
            SmartSubroutineNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.SMARTSubroutine"),
            "SmartSubroutine.svg",
            "icons/legend/SMARTSubroutine.png",
            "icons/legend/ColorBrick_RoyalBlue.gif",
            new TSEColor(65, 105, 255)),
    /**
     * The lookup returns this constant only when ProgramType.fromID yields UNKNOWN. An id that
     * resolves to null yields null, not this constant.
     */
    UNKNOWN(
            UnknownProgramNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Unknown"),
            "Unknown.svg",
            "icons/legend/Unknown.png",
            "icons/legend/ColorBrick_DarkGray.gif",
            new TSEColor(169, 169, 169)),
    /**
     * From here on the constants describe non-program nodes such as files, tables, queues, maps,
     * transactions and terminals. These are reached through their node classes, not through the
     * program type lookup.
     */
    ADABAS(
            AdabasNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Adabas"),
            "adabas_flow.svg",
            "icons/legend/Adabas.png",
            "icons/legend/ColorBrick_Green.gif",
            new TSEColor(0, 128, 0)),
    ADS_MAP(
            AdsMapNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.ADSMap"),
            "ADS_Map.svg",
            "icons/legend/ADSMap.png",
            "icons/legend/ColorBrick_DarkMagenta.gif",
            new TSEColor(139, 0, 139)),
    CL_FILE(
            CLFileNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.CLFile"),
            "CLFile.svg",
            "icons/legend/CLFile.png",
            "icons/legend/ColorBrick_Olive.gif",
            new TSEColor(128, 128, 0)),
    DATACOM_TABLE(
            ResourceDatacomTableNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.DatacomTable"),
            "DatacomTable.svg",
            "icons/legend/DatacomTable.png",
            "icons/legend/ColorBrick_LightCoral.gif",
            new TSEColor(240, 128, 128)),
    FILE(
            ResourceFileNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.File"),
            "file.svg",
            "icons/legend/File.png",
            "icons/legend/ColorBrick_DarkTurquoise.gif",
            new TSEColor(0, 209, 209)),
    IDMS_RECORD(
            IdmsRecordNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.IDMSRecord"),
            "idmsRecord.svg",
            "icons/legend/IDMSRecord.png",
            "icons/legend/ColorBrick_Burlywood.gif",
            new TSEColor(222, 184, 135)),
    IDMS_SET(
            IdmsSetNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.IDMSSet"),
            "idmsSet.svg",
            "icons/legend/IDMSSet.png",
            "icons/legend/ColorBrick_SaddleBrown.gif",
            new TSEColor(139, 69, 19)),
    /**
     * Shares IdmsRecordNode, the icon, legend image, colour box and colour with IDMS_RECORD. Only
     * the label key differs, so two constants carry the same node class.
     */
    IDMSX_RECORD(
            IdmsRecordNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.XIDMSRecord"),
            "idmsRecord.svg",
            "icons/legend/IDMSRecord.png",
            "icons/legend/ColorBrick_Burlywood.gif",
            new TSEColor(222, 184, 135)),
    /**
     * Mirrors IDMS_SET in node class, images and colour. Only the label key tells the two apart.
     */
    IDMSX_SET(
            IdmsSetNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.XIDMSSet"),
            "idmsSet.svg",
            "icons/legend/IDMSSet.png",
            "icons/legend/ColorBrick_SaddleBrown.gif",
            new TSEColor(139, 69, 19)),
    /**
     * MAP_GENERIC uses the same map.svg, Map.png, Plum colour box and colour (221, 160, 221) with
     * a different node class. The two constants look alike in graph and legend and differ only by
     * label.
     */
    MAP(
            NaturalMapNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Map"),
            "map.svg",
            "icons/legend/Map.png",
            "icons/legend/ColorBrick_Plum.gif",
            new TSEColor(221, 160, 221)),
    PRINTER_FILE(
            PrinterFileNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.PrinterFile"),
            "PrinterFile.svg",
            "icons/legend/PrinterFile.png",
            "icons/legend/ColorBrick_DarkSlateBlue.gif",
            new TSEColor(72, 61, 139)),
    QUEUE(
            QueueNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Queue"),
            "MQ.svg",
            "icons/legend/MQueue.png",
            "icons/legend/ColorBrick_PowderBlue.gif",
            new TSEColor(176, 224, 230)),
    QUEUE_MANAGER(
            QueueManagerNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.QueueManager"),
            "mqManager.svg",
            "icons/legend/MQueueManager.png",
            "icons/legend/ColorBrick_SlateGray.gif",
            new TSEColor(112, 128, 144)),
    /**
     * Uses SmartScreenNode. IMS_SCREEN uses ScreenNode with the same Screen.svg, Screen.png, Pink
     * colour box and colour.
     */
    SCREEN(
            SmartScreenNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Screen"),
            "Screen.svg",
            "icons/legend/Screen.png",
            "icons/legend/ColorBrick_Pink.gif",
            new TSEColor(255, 192, 203)),
    SQL_TABLE(
            ResourceSQLTableNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.SQLTable"),
            "sqltable.svg",
            "icons/legend/SQLTable.png",
            "icons/legend/ColorBrick_DarkBlue.gif",
            new TSEColor(0, 0, 139)),
    /**
     * The colour (100, 149, 237) and the CornflowerBlue colour box are also used by
     * TERMINAL_OR_TRANSACTION, IMS_TRANSACTION and GENERIC_TRANSACTION. Colour alone therefore
     * does not identify the node kind.
     */
    SQL_FIELD_TABLE(
            SQLFieldTableNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.SQLFieldTable"),
            "SQLTableField.svg",
            "icons/legend/SQLTableField_30.png",
            "icons/legend/ColorBrick_CornflowerBlue.gif",
            new TSEColor(100, 149, 237)),
    TRANSACTION(
            TransactionNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.Transaction"),
            "transaction.svg",
            "icons/legend/Transaction.png",
            "icons/legend/ColorBrick_GreenYellow.gif",
            new TSEColor(173, 255, 47)),
    IMS_DB(
            IMSDBNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.imsdb"),
            "imsdb.svg",
            "icons/legend/IMSDB.png",
            "icons/legend/ColorBrick_Khaki.gif",
            new TSEColor(240, 230, 140)),
    TERMINAL(
            TerminalNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.terminal"),
            "terminal.svg",
            "icons/legend/Terminal.png",
            "icons/legend/ColorBrick_Firebrick.gif",
            new TSEColor(178, 34, 34)),
    TERMINAL_OR_TRANSACTION(
            TerminalOrTransactionNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.TerminalOrTransaction"),
            "TorT.svg",
            "icons/legend/TorT.png",
            "icons/legend/ColorBrick_CornflowerBlue.gif",
            new TSEColor(100, 149, 237)),
    /**
     * Reuses ADS_MAP's graph icon ADS_Map.svg, its DarkMagenta colour box and its colour (139, 0,
     * 139), but has its own legend image TPMSXMap.png.
     */
    TPMSX_MAP(
            TPMSXMapNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.TPMSXMap"),
            "ADS_Map.svg",
            "icons/legend/TPMSXMap.png",
            "icons/legend/ColorBrick_DarkMagenta.gif",
            new TSEColor(139, 0, 139)),
    /**
     * Shares SCL's Orange colour-box image, but its drawing colour is (255, 153, 0) where SCL's is
     * (255, 165, 0). The colour box and the drawn node colour are therefore set independently.
     */
    DB_FILE(
            DBFileNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.DBFile"),
            "AS400DBFile.svg",
            "icons/legend/AS400DBFile.png",
            "icons/legend/ColorBrick_Orange.gif",
            new TSEColor(255, 153, 0)),
    /**
     * The colour-box image here is a png, as for DBI_TABLE, API and API_SERVICE. Each constant
     * names its own file extension, and nothing derives it.
     */
    DAL_FILE(
            DALFileNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.DALFile"),
            "dal.svg",
            "icons/legend/dal_32.png",
            "icons/legend/ColorBrick_LightPurple.png",
            new TSEColor(188, 95, 211)),
    DBI_TABLE(
            DBINode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.DBI.Table"),
            "dbi.svg",
            "icons/legend/dbi_32.png",
            "icons/legend/ColorBrick_RGB_68_85_0.png",
            new TSEColor(68, 85, 0)),
    /**
     * The colour is the library's TSEColor.paleGreen constant rather than a new instance. The
     * colour-box file name matches ASSEMBLER_ENTRY_POINT's, whose colour is built as (152, 251,
     * 152).
     */
    COBOL_VARIABLE(
    		CobolVariableNode.class,
    		Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.cobolVariable"),
    		"cobolVariable.svg",
    		"icons/legend/cobolVariable_30.png",
    		"/icons/legend/ColorBrick_PaleGreen.gif",
    		TSEColor.paleGreen),
    IMS_DB_SEGMENT(
    		IMSDBSegmentNode.class,
    		Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.imsdb.segment"),
    		"imsSegment.svg",
    		"icons/legend/imsSegment.png",
    		"icons/legend/ColorBrick_RedBrown.gif",
    		new TSEColor(104,56, 58)),
    /**
     * Shares the colour (255, 69, 0) and the OrangeRed colour box with ALGOL, though the node
     * kinds are unrelated.
     */
    IMS_DB_LOGIC_SEGMENT(
    		IMSDBLogicSegmentNode.class,
    		Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.imsdb.segment.logic"),
    		"linkedSegment.svg",
    		"icons/legend/linkedSegment.png",
    		"icons/legend/ColorBrick_OrangeRed.gif",
    		new TSEColor(255, 69, 0)),
    IMS_TRANSACTION(
    		IMSTransactionNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.ims.Transaction"),
            "terTrans.svg",
            "icons/legend/TerTrans.png",
            "icons/legend/ColorBrick_CornflowerBlue.gif",
            new TSEColor(100, 149, 237)),
    GENERIC_TRANSACTION(
    		GenericTransactionNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.generic.Transaction"),
            "TransactionGeneric.svg",
            "icons/legend/TransactionGeneric.png",
            "icons/legend/ColorBrick_CornflowerBlue.gif",
            new TSEColor(100, 149, 237)),
    IMS_SCREEN(
            ScreenNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.ims.Screen"),
            "Screen.svg",
            "icons/legend/Screen.png",
            "icons/legend/ColorBrick_Pink.gif",
            new TSEColor(255, 192, 203)),
    API(
            ApiNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.api"),
            "API.svg",
            "icons/legend/API.png",
            "icons/legend/ColorBrick_apiRed.png",
            new TSEColor(255, 61, 0)),
    API_SERVICE(
    		ApiServiceNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.api.service"),
            "Services.svg",
            "icons/legend/Services.png",
            "icons/legend/ColorBrick_serviceBlue.png",
            new TSEColor(0, 99, 255)),
    /**
     * Last constant; the semicolon ends the constant list. Any new constant goes before it, using
     * the same six-argument order.
     */
    MAP_GENERIC(
            GenericMapNode.class,
            Messages.getString(CallgraphNodeLegendInfo.class, "legend.label.GMap"),
            "map.svg",
            "icons/legend/Map.png",
            "icons/legend/ColorBrick_Plum.gif",
            new TSEColor(221, 160, 221));

    /**
     * A raw Class with no type bound, so any class can be stored. Several constants hold the same
     * class, for example IdmsRecordNode in both IDMS_RECORD and IDMSX_RECORD.
     */
    private Class nodeTypeClass;
    /**
     * Holds resolved display text, not a message key, because Messages.getString runs when the
     * constant is created.
     */
    private String legendLabel;
    /**
     * A bare file name with no folder, such as "CobolPgm.svg". The legend and colour-box paths
     * carry an icons/legend/ folder.
     */
    private String graphImagePath;
    private String legendImagePath;
    /**
     * Most values are relative paths, but COBOL, JAVA_PROGRAM and COBOL_VARIABLE start with a
     * slash. Code that loads these paths receives them exactly as written in each constant.
     */
    private String colorboxImagePath;
    /**
     * Each constant keeps one TSEColor instance, and getTSEColor hands out that same instance on
     * every call.
     */
    private TSEColor tseColor;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization. They run in declaration order, from ADS_DIALOG to MAP_GENERIC.
     */
    private CallgraphNodeLegendInfo(Class nodeTypeClass, String legendLabel,
            String graphImagePath, String legendImagePath,
            String colorboxImagePath, TSEColor tseColor)
    {
        // Stores each argument as given, with no null check or copy. A constant built with a null
        // argument would return null from the matching getter.
        this.nodeTypeClass = nodeTypeClass;
        this.legendLabel = legendLabel;
        this.graphImagePath = graphImagePath;
        this.legendImagePath = legendImagePath;
        this.colorboxImagePath = colorboxImagePath;
        this.tseColor = tseColor;
    }

    /**
     * @return the nodeTypeClass
     */
    @Override
    public Class getNodeTypeClass()
    {
        return nodeTypeClass;
    }

    /**
     * @return the legendLabel
     */
    @Override
    public String getLegendLabel()
    {
        return legendLabel;
    }

    /**
     * @return the graphImagePath
     */
    public String getGraphImagePath()
    {
        // Has no @Override, unlike the label, class, legend and colour-box getters. It returns the
        // bare icon file name, which callers must resolve against their own image folder.
        return graphImagePath;
    }

    /**
     * @return the legendImagePath
     */
    @Override
    public String getLegendImagePath()
    {
        return legendImagePath;
    }

    /**
     * @return the colorboxImagePath
     */
    @Override
    public String getColorboxImagePath()
    {
        return colorboxImagePath;
    }

    /**
     * @return the tseColor
     */
    public TSEColor getTSEColor()
    {
        // Returns the stored reference itself, so every caller of a given constant gets the same
        // TSEColor object.
        return tseColor;
    }
    
    /**
     * Resolves the id with ProgramType.fromID, then maps the result to a constant through a
     * switch. Two program types map to a shared constant: SMART_SCREEN_MODULE goes to
     * SMART_DB_MODULE and SCL_PROCEDURE goes to SCL. The result may be null, so callers must
     * handle that case.
     */
    public static IGraphNodeLegendInfo getProgramNodeInfoForType(Integer programTypeId)
    {
    	// Starts as null, which becomes the result whenever the id does not resolve or the type
    	// has no case below.
    	IGraphNodeLegendInfo programNodeTypeInfo = null;
    	
    	// The Integer is passed to fromID unchanged. What happens for a null or unmatched id
    	// depends on ProgramType.fromID, and this method only checks its return value.
    	ProgramType programType = ProgramType.fromID(programTypeId);
    	
    	// The guard is needed because a Java switch on a null enum value throws
    	// NullPointerException. Without it, an unresolved id would crash instead of returning
    	// null.
    	if (programType != null)
    	{
			// Most cases map a type to the constant of the same name. The exceptions are
			// ASSEMBLER_ENTRY, SMART_SCREEN_MODULE and SCL_PROCEDURE, which reuse other constants.
			switch(programType)
			{
			case UNKNOWN:
				programNodeTypeInfo = UNKNOWN;
				break;
			case COBOL:
				programNodeTypeInfo = COBOL;
				break;
			case PL1:
				programNodeTypeInfo = PL1;
				break;
			case NATURAL:
				programNodeTypeInfo = NATURAL;
				break;
			case SMART_DB_MODULE:
				programNodeTypeInfo = SMART_DB_MODULE;
				break;
			// A SMART screen module gets the SMART_DB_MODULE constant. It therefore draws with
			// IDMSDBTable.svg and the colour (199, 21, 133), not with the SCREEN constant's data.
			case SMART_SCREEN_MODULE:
				programNodeTypeInfo = SMART_DB_MODULE;
				break;
			case SMART_SUBROUTINE:
				programNodeTypeInfo = SMART_SUBROUTINE;
				break;
			case CL:
				programNodeTypeInfo = CL;
				break;
			case ASSEMBLER:
				programNodeTypeInfo = ASSEMBLER;
				break;
			case REXX:
				programNodeTypeInfo = REXX;
				break;
			case ADS_PROCESS:
				programNodeTypeInfo = ADS_PROCESS;
				break;
			case ADS_DIALOG:
				programNodeTypeInfo = ADS_DIALOG;
				break;
			case SCL:
				programNodeTypeInfo = SCL;
				break;
			case ASSEMBLER_CSECT:
				programNodeTypeInfo = ASSEMBLER_CSECT;
				break;
			// The ProgramType name ASSEMBLER_ENTRY maps to the longer constant name
			// ASSEMBLER_ENTRY_POINT, so it draws with ASM_EntryPoint.svg.
			case ASSEMBLER_ENTRY:
				programNodeTypeInfo = ASSEMBLER_ENTRY_POINT;
				break;
			case FORTRAN:
				programNodeTypeInfo = FORTRAN;
				break;
			case ALGOL:
				programNodeTypeInfo = ALGOL;
				break;
			// Example: if fromID yields SCL_PROCEDURE, this case stores SCL. The node then shows
			// the SCL label, SCL.svg and the colour (255, 165, 0), with nothing to tell it apart
			// from a plain SCL program.
			case SCL_PROCEDURE:
				programNodeTypeInfo = SCL;
				break;
			// Any ProgramType value without its own case lands here and leaves the result null.
			// Adding a new ProgramType therefore needs a new case to get legend data.
			default:
				break;
			}
    	}
    	
		// Returns one of the program constants or null. It never returns a constant from ADABAS
		// onward, nor JAVA_PROGRAM, JCL_JOB or JCL_PGM.
		return programNodeTypeInfo;
    }
}
