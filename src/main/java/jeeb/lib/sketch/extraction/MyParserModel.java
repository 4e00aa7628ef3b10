/*
 * Wraps the filter parser that ParserModel creates, so typed filter text can combine clauses. Text
 * containing the word "and" (between spaces) is split there and its parts are ANDed; otherwise,
 * text containing the word "or" is split there and every part is ORed; any other text goes straight
 * to the wrapped parser. A part the wrapped parser rejects fails the whole text. Instant parsing and
 * escaping are always delegated unchanged.
 */
package jeeb.lib.sketch.extraction;

import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.RowFilter;

import net.coderazzi.filters.IParser;
import net.coderazzi.filters.gui.IFilterEditor;
import net.coderazzi.filters.gui.ParserModel;

public class MyParserModel extends ParserModel {

    public class MyParser implements IParser {

        private final IParser parser;

        public MyParser(IParser parser) {
            this.parser = parser;
        }

        @Override
        public RowFilter parseText(String expression) throws ParseException {

            try {
                if (expression.contains(" and ")) {
                    String[] split = expression.split(" and ");
                    ArrayList<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>();
                    for (String p : split) {
                        filters.add(parser.parseText(p));
                    }
                    return RowFilter.andFilter(filters);
                } else if (expression.contains(" or ")) {
                    String[] split = expression.split(" or ");
                    ArrayList<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>();
                    for (String p : split) {
                        filters.add(parser.parseText(p));
                    }
                    return RowFilter.orFilter(filters);
                } else {
                    return parser.parseText(expression);
                }
            } catch (ParseException e) {
                throw e;
            }
        }

        @Override
        public InstantFilter parseInstantText(String expression) throws ParseException {
            return parser.parseInstantText(expression);
        }

        @Override
        public String escape(String s) {
            return parser.escape(s);
        }

        public String stripHtml(String text) {
            return null;
        }
    }

    @Override
    public IParser createParser(IFilterEditor editor) {
        // Each filter editor gets its own wrapper around the parser the superclass would have
        // created for it.
        return new MyParser(super.createParser(editor));

    }
}
