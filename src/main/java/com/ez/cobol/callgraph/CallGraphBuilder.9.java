package com.ez.cobol.callgraph;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.preferences.WorkspacePrefUtils;
import com.ez.workspace.utils.FileUtils;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;

import images.LoadSVGImages;
import java.util.Map;
import org.eclipse.jface.preference.IPreferenceStore;

public class CallGraphBuilder
{

   /*
    * private members
    */
   private Map<String, TSENode> programNodes = null;

   /**
    * Picks the legend image and fill color for a resource node by its numeric type. Null or
    * unlisted types leave the node untouched. Each call loads the image again.
    */
   public static void setResourceNodeColor(TSENode resGNode, Integer resType)
   {
      if (resType == null) return;
      TSESVGImage sqlTableImage;
      switch (resType.intValue())
      {
         case 1:
            sqlTableImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.SQL_TABLE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, sqlTableImage, CallgraphNodeLegendInfo.SQL_TABLE.getTSEColor(), TSEColor.white);
            break;

         // Both codes share the map legend entry.
         case 6:
         case 61:
            TSESVGImage mapImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.MAP.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, mapImage, CallgraphNodeLegendInfo.MAP.getTSEColor());
            break;

         case 22:
            TSESVGImage jclimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.JCL_JOB.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, jclimage, CallgraphNodeLegendInfo.JCL_JOB.getTSEColor(), TSEColor.white);
            break;

         case 27:
            TSESVGImage jclPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.JCL_PGM.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, jclPgmImage, CallgraphNodeLegendInfo.JCL_PGM.getTSEColor(), TSEColor.white);
            break;

         case 182:
            TSESVGImage datacomTableImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.DATACOM_TABLE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, datacomTableImage, CallgraphNodeLegendInfo.DATACOM_TABLE.getTSEColor());
            break;

         case 190:
            TSESVGImage dbiimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.DBI_TABLE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, dbiimage, CallgraphNodeLegendInfo.DBI_TABLE.getTSEColor(), TSEColor.white);
            break;

         case 101:
            TSESVGImage tpmsximage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.TPMSX_MAP.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, tpmsximage, CallgraphNodeLegendInfo.TPMSX_MAP.getTSEColor(), TSEColor.white);
            break;

         case 21:
            TSESVGImage ttimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.TERMINAL_OR_TRANSACTION.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, ttimage, CallgraphNodeLegendInfo.TERMINAL_OR_TRANSACTION.getTSEColor());
            break;

         case 19:
            TSESVGImage timage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.TERMINAL.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, timage, CallgraphNodeLegendInfo.TERMINAL.getTSEColor());
            break;

         case 14:
            TSESVGImage trImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.TRANSACTION.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, trImage, CallgraphNodeLegendInfo.TRANSACTION.getTSEColor());
            break;

         case 18:
            TSESVGImage imsimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.IMS_DB.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, imsimage, CallgraphNodeLegendInfo.IMS_DB.getTSEColor());
            break;

         case 69:
            TSESVGImage simage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.SCREEN.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, simage, CallgraphNodeLegendInfo.SCREEN.getTSEColor());
            break;
         case 70:
            TSESVGImage pimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.PRINTER_FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, pimage, CallgraphNodeLegendInfo.PRINTER_FILE.getTSEColor(), TSEColor.white);
            break;
         case 71:
            TSESVGImage aimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.DB_FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, aimage, CallgraphNodeLegendInfo.DB_FILE.getTSEColor(), TSEColor.white);
            break;
         case 72:
            TSESVGImage climage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.CL_FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, climage, CallgraphNodeLegendInfo.CL_FILE.getTSEColor());
            break;

         case 9:
            TSESVGImage fileImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, fileImage, CallgraphNodeLegendInfo.FILE.getTSEColor(), TSEColor.white);
            break;
         case 189:
            TSESVGImage ffileImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.DAL_FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, ffileImage, CallgraphNodeLegendInfo.DAL_FILE.getTSEColor(), TSEColor.white);
            break;
         case 79:
            TSESVGImage mimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.QUEUE_MANAGER.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, mimage, CallgraphNodeLegendInfo.QUEUE_MANAGER.getTSEColor());
            break;
         case 81:
            TSESVGImage image = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.QUEUE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, image, CallgraphNodeLegendInfo.QUEUE.getTSEColor());
            break;
         case 75:
            TSESVGImage recImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.IDMS_RECORD.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, recImage, CallgraphNodeLegendInfo.IDMS_RECORD.getTSEColor());
            break;
         case 76:
            TSESVGImage setImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.IDMS_SET.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, setImage, CallgraphNodeLegendInfo.IDMS_SET.getTSEColor(), TSEColor.white);
            break;
         case 56:
            TSESVGImage adabasImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.ADABAS.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, adabasImage, CallgraphNodeLegendInfo.ADABAS.getTSEColor(), TSEColor.white);
            break;
         case 95:
            TSESVGImage adsimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.ADS_MAP.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, adsimage, CallgraphNodeLegendInfo.ADS_MAP.getTSEColor(), TSEColor.white);
            break;

      }

   }

   /**
    * Keeps the caller's map itself, so later changes to it are seen here.
    */
   public void setProgramNodes(Map<String, TSENode> programNodes)
   {
      this.programNodes = programNodes;
   }

   /**
    * Joins the parts with no separator, e.g. ("CALL", "PGMA") gives "Stmt propertyCALLPGMA". A
    * null argument makes concat throw a NullPointerException.
    */
   private String makeUniqueKey(String stmtType, String targetNodeName)
   {
      return "Stmt property".concat(stmtType).concat(targetNodeName);
   }

   /**
    * Passes a null text color, so only the image, label color and fill are set.
    */
   protected static void setNodeUI(TSENode node, TSESVGImage svgimage, TSEColor fillColor)
   {
      setNodeUI(node, svgimage, fillColor, null);
   }

   /**
    * Sets the node UI. If the node is an input of the call graph the text color is changed to blue
    * 
    * @param node
    * @param svgimage
    * @param fillColor
    * @param textColor
    */
   public static void setNodeUI(TSENode node, TSESVGImage svgimage, TSEColor fillColor, TSEColor textColor)
   {
      node.setAttribute("uiImage", svgimage);
      // Reset to black first, so a reused node does not keep a blue or dark red label from an
      // earlier call.
      node.setAttribute("Text_Color", TSEColor.black);

      // The input flag wins over the not-expanded flag. It must hold a non-null Boolean, or the
      // cast or unboxing throws.
      if (node.hasAttribute("node is input for callgraph") && ((Boolean)node.getAttributeValue("node is input for callgraph")).booleanValue())
      {
         // an input node of the call graph
         node.setAttribute("Text_Color", TSEColor.blue);
      }
      else if (node.hasAttribute("node is not expanded in callgraph"))
      {
         // Only the presence of this attribute counts here, not its value.
         node.setAttribute("Text_Color", TSEColor.darkRed);
      }

      node.setAttribute("Fill_Color", fillColor);

      // A null text color leaves any earlier "Color" attribute on the node unchanged.
      if (textColor != null)
      {
         node.setAttribute("Color", textColor);

         // With the "!svg" style, the text color also replaces the label color, overriding the
         // blue or dark red chosen above.
         if ("!svg".equals(node.getAttributeValue("uiStyle")))
            node.setAttribute("Text_Color", textColor); // need to set label text color too
      }
   }

   /**
    * Appends the member in parentheses only when it differs from the job name, ignoring case. For
    * example, ("JOB1", "STEPA") gives "JOB1(STEPA)", while ("JOB1", "job1") gives "JOB1".
    */
   public static String computeJobNodeTag(String jobName, String memberName)
   {
      String jname = jobName;
      if (com.ez.mainframe.data.utils.Utils.filterNullValue(memberName) != null && !memberName.equalsIgnoreCase(jname))
      {
         jname += ("(".concat(memberName).concat(")"));
      }
      return jname;
   }

   /**
    * Reads the call graph names list from the preferences and returns it split by the file separator
    */
   public String[] getCheckedRestrictions()
   {
      IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
      String value = store.getString("callgraphNamesList");
      // String.split treats the separator as a regular expression. An unset preference reads as an
      // empty string, which yields a one-element array holding that empty string, not an empty
      // array.
      return value.split(FileUtils.SEPARATOR);
   }

}
