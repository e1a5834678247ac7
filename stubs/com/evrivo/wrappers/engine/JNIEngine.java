package com.evrivo.wrappers.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the native dictionary engine, which can't be had here. It reads this project's own
 * plain dictionary format (see README, "Dictionary files") from a file at an offset, keeps every
 * list's entries in file order and searches them. Like the native engine it has one current list
 * and, in nested lists, one current folder; every search makes a result list and selects it.
 */
public class JNIEngine {
    /** First line of every dictionary file. */
    static final String MAGIC = "@evdict 1";
    /** Last line of the data: nothing after it belongs to the dictionary. */
    static final String END = "@end";

    /** The native engine's word-list types. */
    public enum eWordListType {
        /** Headwords with articles. */
        DICTIONARY,
        /** Texts searched by the full-text search; their headwords are looked up in the dictionary lists. */
        FULL_TEXT,
        /** Inflected forms pointing at their base forms. */
        MORPHOLOGY,
        /** Nested lists of tables or texts (verb tables, grammar, game vocabulary). */
        CATALOG,
        /** A list the engine makes for the results of a search. */
        REGULAR_SEARCH;

        static eWordListType parse(String name) {
            return name == null ? DICTIONARY : valueOf(name.trim().toUpperCase());
        }
    }

    /** An entry of a list; a folder when children is not null. */
    private static final class Node {
        String word;
        String article = "";
        String raw = "";
        final Map<String, String> fields = new HashMap<String, String>();
        List<Node> children;
        Node parent;
        int index;
        int global;
    }

    private static final class WordList {
        final Map<String, String> props = new HashMap<String, String>();
        final Node root = new Node();
        /** Entries by global index (file order, folders included). */
        final List<Node> all = new ArrayList<Node>();
        int source = -1;

        WordList() {
            root.children = new ArrayList<Node>();
        }

        eWordListType type() {
            return source >= 0 ? eWordListType.REGULAR_SEARCH
                    : eWordListType.parse(props.get("type"));
        }
    }

    private final Map<String, String> header = new HashMap<String, String>();
    private final List<WordList> lists = new ArrayList<WordList>();
    private int current = -1;
    private Node folder;
    private boolean open;

    // ===========================================================
    // Opening
    // ===========================================================

    /** Reads the dictionary stored in the file at path from offset up to its end line. */
    public void open(String path, long offset) throws IOException {
        close();
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            file.seek(offset);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    Channels.newInputStream(file.getChannel()), StandardCharsets.UTF_8));
            if (!MAGIC.equals(in.readLine())) {
                throw new IOException("No dictionary at " + path + ":" + offset);
            }
            parse(in);
        } finally {
            file.close();
        }
        open = true;
        selectList(0);
    }

    private void parse(BufferedReader in) throws IOException {
        Map<String, String> props = header;
        WordList list = null;
        Node parent = null;
        String line;
        while ((line = in.readLine()) != null) {
            if (line.equals(END)) {
                return;
            }
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("@dict")) {
                props = header;
            } else if (line.equals("@list")) {
                lists.add(list = new WordList());
                props = list.props;
                parent = null;
            } else if (line.equals("@entries")) {
                parent = list.root;
            } else if (parent == null) {
                int eq = line.indexOf('=');
                props.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            } else if (line.equals("<")) {
                parent = parent.parent;
            } else {
                boolean isFolder = line.startsWith("> ");
                Node node = entry(isFolder ? line.substring(2) : line);
                node.parent = parent;
                node.index = parent.children.size();
                node.global = list.all.size();
                parent.children.add(node);
                list.all.add(node);
                if (isFolder) {
                    node.children = new ArrayList<Node>();
                    parent = node;
                }
            }
        }
        throw new IOException("Dictionary data has no end line");
    }

    private static Node entry(String line) {
        Node node = new Node();
        String[] parts = line.split("\t");
        node.word = parts[0];
        int tab = line.indexOf('\t');
        node.raw = tab < 0 ? "" : line.substring(tab + 1);
        for (int i = 1; i < parts.length; ++i) {
            int eq = parts[i].indexOf('=');
            if (i > 1 && eq > 0) {
                node.fields.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            } else if (i == 1) {
                node.article = parts[i].replace("\\n", "\n");
            }
        }
        return node;
    }

    public void close() {
        header.clear();
        lists.clear();
        current = -1;
        folder = null;
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    // ===========================================================
    // Lists and folders
    // ===========================================================

    /** A property of the dictionary's header, or null. */
    public String getProperty(String key) {
        return header.get(key);
    }

    public int getListCount() {
        return lists.size();
    }

    /** Makes list the current one at its top level; false, changing nothing, when out of range. */
    public boolean selectList(int list) {
        if (list < 0 || list >= lists.size()) {
            return false;
        }
        current = list;
        folder = lists.get(list).root;
        return true;
    }

    public int getCurrentList() {
        return current;
    }

    /** A property of a list, or null; result lists answer for the list they searched. */
    public String getListProperty(int list, String key) {
        return lists.get(getSourceList(list)).props.get(key);
    }

    public eWordListType getListType(int list) {
        return lists.get(list).type();
    }

    /** The list a result list searched, or list itself. */
    public int getSourceList(int list) {
        WordList l = lists.get(list);
        return l.source >= 0 ? l.source : list;
    }

    /** Opens the folder at index of the current folder; false when that entry is no folder. */
    public boolean openFolder(int index) {
        if (!isFolder(index)) {
            return false;
        }
        folder = folder.children.get(index);
        return true;
    }

    /** Opens the folders of path from the top of the current list; false, at the top, when one is no folder. */
    public boolean setPath(List<Integer> path) {
        folder = lists.get(current).root;
        for (int index : path) {
            if (!openFolder(index)) {
                folder = lists.get(current).root;
                return false;
            }
        }
        return true;
    }

    /** Indices of the open folders from the top of the current list. */
    public List<Integer> getPath() {
        List<Integer> path = new ArrayList<Integer>();
        for (Node n = folder; n.parent != null; n = n.parent) {
            path.add(0, n.index);
        }
        return path;
    }

    // ===========================================================
    // Entries of the current folder
    // ===========================================================

    public int getWordCount() {
        return folder == null ? 0 : folder.children.size();
    }

    public String getWord(int index) {
        return folder.children.get(index).word;
    }

    public String getArticle(int index) {
        return folder.children.get(index).article;
    }

    /** A named field of an entry, or null. */
    public String getField(int index, String name) {
        return folder.children.get(index).fields.get(name);
    }

    public boolean isFolder(int index) {
        return index >= 0 && index < getWordCount() && folder.children.get(index).children != null;
    }

    /** The entry's index in its whole list (in a result list: in the searched list). */
    public int getGlobalIndex(int index) {
        return folder.children.get(index).global;
    }

    /** Index path of an entry of the current list by global index: its folders, then its place. */
    public List getHierarchy(int globalIndex) {
        List<Integer> path = new ArrayList<Integer>();
        for (Node n = source().all.get(globalIndex); n.parent != null; n = n.parent) {
            path.add(0, n.index);
        }
        return path;
    }

    /** The stored data of an entry of the current list by global index. */
    public byte[] getBlob(int globalIndex) {
        return source().all.get(globalIndex).raw.getBytes(StandardCharsets.UTF_8);
    }

    /** Index of the first entry of the current folder not before text, or of the last entry. */
    public int findClosest(String text) {
        int count = getWordCount();
        for (int i = 0; i < count; ++i) {
            if (compare(getWord(i), text) >= 0) {
                return i;
            }
        }
        return count - 1;
    }

    /** Index of the entry equal to word, ignoring case and diacritics unless exactCase; else -1. */
    public int findExact(String word, boolean exactCase) {
        for (int i = 0; i < getWordCount(); ++i) {
            if (exactCase ? getWord(i).equals(word) : compare(getWord(i), word) == 0) {
                return i;
            }
        }
        return -1;
    }

    // ===========================================================
    // Searches: each fills a result list of the current list's entries and selects it
    // ===========================================================

    /** Entries whose headword or article holds every word of the query. */
    public int searchFullText(String query) {
        return searchAny(new String[] {query});
    }

    /** Entries whose headword or article holds every word of one of the alternatives. */
    public int searchAny(String[] alternatives) {
        List<Node> found = new ArrayList<Node>();
        for (Node n : entries()) {
            Set<String> words = new LinkedHashSet<String>(Arrays.asList(tokens(n.word + " " + n.article)));
            for (String alternative : alternatives) {
                List<String> wanted = Arrays.asList(tokens(alternative));
                if (!wanted.isEmpty() && words.containsAll(wanted)) {
                    found.add(n);
                    break;
                }
            }
        }
        return results(found);
    }

    /** Headwords matching a pattern: '?' is one letter, '*' any run of letters. */
    public int searchWildcard(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : key(pattern).toCharArray()) {
            regex.append(c == '?' ? "." : c == '*' ? ".*" : Pattern.quote(String.valueOf(c)));
        }
        Pattern p = Pattern.compile(regex.toString());
        List<Node> found = new ArrayList<Node>();
        for (Node n : entries()) {
            if (p.matcher(key(n.word)).matches()) {
                found.add(n);
            }
        }
        return results(found);
    }

    /** Headwords within a small spelling distance of word, nearest first. */
    public int searchSimilar(String word) {
        return results(near(word, true));
    }

    /** Headwords of the same letters as word. */
    public int searchAnagram(String word) {
        String letters = sortedLetters(word);
        List<Node> found = new ArrayList<Node>();
        for (Node n : entries()) {
            if (sortedLetters(n.word).equals(letters)) {
                found.add(n);
            }
        }
        return results(found);
    }

    /** Spelling suggestions for a word that is not a headword, nearest first. */
    public int searchSpelling(String word) {
        return results(near(word, false));
    }

    /** Removes all result lists; a selected one gives way to the list it searched. */
    public void clearSearch() {
        if (current >= 0 && lists.get(current).source >= 0) {
            selectList(lists.get(current).source);
        }
        for (int i = lists.size() - 1; i >= 0; --i) {
            if (lists.get(i).source >= 0) {
                lists.remove(i);
            }
        }
    }

    private List<Node> near(String word, boolean withSame) {
        String k = key(word);
        int limit = k.length() < 5 ? 1 : 2;
        List<Node> found = new ArrayList<Node>();
        for (int d = withSame ? 0 : 1; d <= limit; ++d) {
            for (Node n : entries()) {
                if (distance(key(n.word), k) == d) {
                    found.add(n);
                }
            }
        }
        return found;
    }

    /** The non-folder entries of the current list (of the searched list for a result list). */
    private List<Node> entries() {
        List<Node> entries = new ArrayList<Node>();
        for (Node n : source().all) {
            if (n.children == null) {
                entries.add(n);
            }
        }
        return entries;
    }

    private WordList source() {
        return lists.get(getSourceList(current));
    }

    /** Fills the current result list, or a new one for the current list, and selects it. */
    private int results(List<Node> found) {
        WordList result;
        if (lists.get(current).source >= 0) {
            result = lists.get(current);
            result.root.children.clear();
        } else {
            result = new WordList();
            result.source = current;
            lists.add(result);
            current = lists.size() - 1;
        }
        result.root.children.addAll(found);
        folder = result.root;
        return found.size();
    }

    // ===========================================================
    // Word forms
    // ===========================================================

    /** Base forms of word in the current list's language: word itself first when it is a headword. */
    public String[] getBaseForms(String word) {
        Set<String> bases = new LinkedHashSet<String>();
        String language = getListProperty(current, "from");
        for (WordList l : lists) {
            if (l.source < 0 && language != null && language.equals(l.props.get("from"))) {
                boolean morphology = l.type() == eWordListType.MORPHOLOGY;
                if (!morphology && l.type() != eWordListType.DICTIONARY) {
                    continue;
                }
                for (Node n : l.all) {
                    if (n.children == null && compare(n.word, word) == 0) {
                        bases.add(morphology ? n.article : n.word);
                    }
                }
            }
        }
        return bases.toArray(new String[bases.size()]);
    }

    /** Every form of the words word is a form of: the base forms and their inflections. */
    public String[] getWordForms(String word) {
        Set<String> forms = new LinkedHashSet<String>();
        String language = getListProperty(current, "from");
        for (String base : getBaseForms(word)) {
            forms.add(base);
            for (WordList l : lists) {
                if (l.type() == eWordListType.MORPHOLOGY && language.equals(l.props.get("from"))) {
                    for (Node n : l.all) {
                        if (compare(n.article, base) == 0) {
                            forms.add(n.word);
                        }
                    }
                }
            }
        }
        return forms.toArray(new String[forms.size()]);
    }

    /** The grammatical label of an inflected form (its "form" field), or null. */
    public String getFormLabel(String form, String base) {
        for (WordList l : lists) {
            if (l.type() == eWordListType.MORPHOLOGY) {
                for (Node n : l.all) {
                    if (compare(n.word, form) == 0 && compare(n.article, base) == 0) {
                        return n.fields.get("form");
                    }
                }
            }
        }
        return null;
    }

    // ===========================================================
    // Comparison
    // ===========================================================

    /** Compares two words ignoring case and diacritics: 0 when they are equal that way. */
    public int compare(String a, String b) {
        return key(a).compareTo(key(b));
    }

    /** Lower case without diacritics; ß counts as ss. */
    static String key(String word) {
        String decomposed = Normalizer.normalize(word.trim().toLowerCase(), Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").replace("ß", "ss");
    }

    private static String[] tokens(String text) {
        String k = key(text).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        return k.isEmpty() ? new String[0] : k.split(" ");
    }

    private static String sortedLetters(String word) {
        char[] letters = key(word).replaceAll("[^\\p{L}]", "").toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); ++j) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); ++i) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); ++j) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }
}
