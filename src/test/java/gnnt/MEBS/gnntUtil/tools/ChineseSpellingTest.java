package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The commodity search matches a keyword's spelling against the spelling of each commodity name,
 * so a Chinese keyword and its pinyin must come out the same, with other characters kept.
 */
public class ChineseSpellingTest
{
    @Test
    public void chineseTextBecomesPinyinAndTheRestIsKept()
    {
        // One shared instance; each setResource replaces the text that getSpelling reads.
        ChineseSpelling spelling = ChineseSpelling.getInstance();
        spelling.setResource("绿豆AB01");
        String name = spelling.getSpelling();
        assertEquals("lvdouAB01", name);

        spelling.setResource("绿豆");
        // The keyword in Chinese gives the same letters as the start of the name's spelling.
        assertTrue(name.contains(spelling.getSpelling()));
        spelling.setResource("lvdou");
        // Latin letters pass through unchanged, so the pinyin keyword matches too.
        assertTrue(name.contains(spelling.getSpelling()));
    }
}
