/*
 * Checks that Utils.addMainframeNodesToLegend gives a LegendPanel one entry per
 * CallgraphNodeLegendInfo constant, sorted by legend label, with an image chosen by the UI style.
 * The expected lists are rebuilt from the enum itself. The test then confirms that every placed
 * image path resolves through the panel's image provider to readable image data. It also confirms
 * that every node kind's graph image loads next to the SVG anchor class.
 */
package com.ez.cobol.callgraph.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ez.cobol.callgraph.CallgraphNodeLegendInfo;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.analysis.graph.gui.LegendPanel;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;

import images.LoadSVGImages;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.eclipse.jface.resource.ImageDescriptor;
import org.junit.jupiter.api.Test;

class LegendTest {

	/**
	 * Holds every constant of the node legend enum, typed as the interface the legend call takes.
	 */
	private static final Set<IGraphNodeLegendInfo> ALL = Set.copyOf(EnumSet.allOf(CallgraphNodeLegendInfo.class));

	/**
	 * Builds the expected entries by sorting on the legend label and pairing each kind's node
	 * class and label with the image the function picks. A function returning null stands for no
	 * image.
	 */
	private static List<LegendPanel.Entry> placed(int uiStyle, Function<IGraphNodeLegendInfo, String> image) {
		return ALL.stream().sorted(Comparator.comparing(IGraphNodeLegendInfo::getLegendLabel))
				.map(i -> new LegendPanel.Entry(i.getNodeTypeClass(), image.apply(i), i.getLegendLabel())).toList();
	}

	/** Style 2 shows the legend icons, style 0 the colour boxes, any other style no image. */
	@Test
	void legendEntriesSortedWithTheImageOfTheStyle() {
		LegendPanel svg = new LegendPanel();
		// Only the svg and boxes panels get an image provider, because the loop below reads
		// descriptors from just those two panels.
		Utils.setImageProvider(svg);
		Utils.addMainframeNodesToLegend(svg, 2, false, ALL);
		assertEquals(placed(2, IGraphNodeLegendInfo::getLegendImagePath), svg.getEntries());

		LegendPanel boxes = new LegendPanel();
		Utils.setImageProvider(boxes);
		Utils.addMainframeNodesToLegend(boxes, 0, false, ALL);
		assertEquals(placed(0, IGraphNodeLegendInfo::getColorboxImagePath), boxes.getEntries());

		LegendPanel plain = new LegendPanel();
		Utils.addMainframeNodesToLegend(plain, 1, false, ALL);
		assertEquals(placed(1, i -> null), plain.getEntries());

		// every image placed resolves, through the plug-in, to a file that holds an image
		for (LegendPanel legend : List.of(svg, boxes)) {
			for (LegendPanel.Entry e : legend.getEntries()) {
				ImageDescriptor d = legend.getImageDescriptorProvider().getImageDescriptor(e.imagePath());
				assertNotNull(d, e.imagePath());
				// A non-null descriptor is not enough on its own; asking for image data at 100%
				// zoom shows that the file actually decodes as an image.
				assertNotNull(d.getImageData(100), e.imagePath());
			}
		}
		// and every graph image of a node kind lies beside the SVG anchor
		for (CallgraphNodeLegendInfo i : CallgraphNodeLegendInfo.values()) {
			// The image path is resolved relative to the LoadSVGImages class.
			assertNotNull(LoadTSESVGImage.loadImage(LoadSVGImages.class, i.getGraphImagePath()), i.name());
		}
	}
}
