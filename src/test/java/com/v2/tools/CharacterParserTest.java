package com.v2.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CharacterParserTest {

	@Test
	public void namesSortByTheirPinyin() {
		final CharacterParser parser = CharacterParser.getInstance();
		List<String> names = new ArrayList<String>(Arrays.asList("张三", "王五", "吕布", "阿明", "李四"));
		Collections.sort(names, new Comparator<String>() {
			public int compare(String a, String b) {
				return parser.getSelling(a).compareTo(parser.getSelling(b));
			}
		});
		assertEquals(Arrays.asList("阿明", "李四", "吕布", "王五", "张三"), names);
	}

	@Test
	public void spellingKeepsOtherCharactersForPrefixSearch() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("lvbu", parser.getSelling("吕布"));
		assertEquals("Tomli138", parser.getSelling("Tom李138"));
		// client.Constact.findListByName matches a typed key against the start of the spelling.
		assertTrue(parser.getSelling("张三").startsWith("zhangs"));
	}
}
