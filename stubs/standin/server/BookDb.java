// Stand-in for the service's book packages: a zip of <book>.db and pdf/<book name>.pdf, built from data.json.
package standin.server;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.server.StandInServer.*;

/**
 * The package the bookshelf downloads from baseurl + dburl and unpacks into the book's folder: the
 * reader's database (Book with the glossary, one Page row a page under its chapter's tocid, a glossary
 * link on a chapter's first page where its title is a glossary term) and the book's PDF, a page each.
 */
final class BookDb {

    static byte[] zip(JsonObject book) throws Exception {
        String id = str(book, "bookid");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(id + ".db"));
            zip.write(db(book));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("pdf/" + str(book, "name") + ".pdf"));
            zip.write(pdf(book));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static byte[] db(JsonObject book) throws Exception {
        File file = File.createTempFile("standin-" + str(book, "bookid"), ".sqlite");
        file.delete();
        int bookId = Integer.parseInt(str(book, "bookid").replaceAll("\\D", ""));
        JsonArray glossary = book.has("glossary") ? book.getAsJsonArray("glossary") : new JsonArray();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("CREATE TABLE Book(BookID INTEGER, BookPublishID TEXT, Glossary TEXT)");
            db.execSQL("CREATE TABLE Page(PageID TEXT, BookID INTEGER, PageSequence INTEGER, PageDisplaySequence TEXT,"
                    + " PageAssets TEXT, PageText TEXT, ThumbnailPath TEXT, TOCID INTEGER)");
            JsonObject items = new JsonObject();
            items.add("glossaryitem", glossary);
            JsonObject root = new JsonObject();
            root.add("glossary", items);
            ContentValues b = new ContentValues();
            b.put("BookID", bookId);
            b.put("BookPublishID", str(book, "bookid"));
            b.put("Glossary", root.toString());
            db.insert("Book", null, b);
            for (JsonElement e : book.getAsJsonArray("toc")) {
                JsonObject toc = e.getAsJsonObject();
                int start = toc.getAsJsonObject("startpage").get("pageno").getAsInt();
                int end = toc.getAsJsonObject("endpage").get("pageno").getAsInt();
                int display = Integer.parseInt(str(toc.getAsJsonObject("startpage"), "display"));
                for (int page = start; page <= end; page++) {
                    JsonArray assets = new JsonArray();
                    if (page == start)
                        for (JsonElement g : glossary)
                            if (str(toc, "title").equalsIgnoreCase(str(g.getAsJsonObject(), "term"))) assets.add(glossaryLink(g.getAsJsonObject(), page));
                    JsonObject list = new JsonObject();
                    list.add("asset", assets);
                    JsonObject pageAssets = new JsonObject();
                    pageAssets.add("pageassets", list);
                    ContentValues p = new ContentValues();
                    p.put("PageID", str(book, "bookid") + "-" + page);
                    p.put("BookID", bookId);
                    p.put("PageSequence", page);
                    p.put("PageDisplaySequence", String.valueOf(display + page - start));
                    p.put("PageAssets", pageAssets.toString());
                    p.put("PageText", pageText(book, toc, page));
                    p.put("ThumbnailPath", "");
                    p.put("TOCID", Integer.parseInt(str(toc, "tocid")));
                    db.insert("Page", null, p);
                }
            }
        } finally {
            db.close();
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    static JsonObject glossaryLink(JsonObject term, int page) {
        JsonObject box = new JsonObject();
        box.addProperty("x", 0.1);
        box.addProperty("y", 0.1);
        box.addProperty("width", 0.3);
        box.addProperty("height", 0.05);
        JsonObject a = new JsonObject();
        a.addProperty("id", page * 100 + Integer.parseInt(str(term, "id")));
        a.addProperty("type", "Glossary");
        a.add("dimension", box);
        JsonObject color = new JsonObject();
        color.addProperty("background", "#FFC107");
        JsonObject icon = new JsonObject();
        icon.addProperty("isresizable", "F");
        icon.add("iconcolor", color);
        a.add("icon", icon);
        a.addProperty("alpha", 0.4);
        a.addProperty("url", str(term, "id"));
        a.addProperty("pageSequence", page);
        return a;
    }

    static String pageText(JsonObject book, JsonObject toc, int page) {
        return str(book, "name") + " - " + str(toc, "title") + " - page " + page;
    }

    /** A plain PDF with one page a book page, each showing its text. */
    static byte[] pdf(JsonObject book) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null); // the page tree, once the pages are known
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder kids = new StringBuilder();
        for (JsonElement e : book.getAsJsonArray("toc")) {
            JsonObject toc = e.getAsJsonObject();
            int end = toc.getAsJsonObject("endpage").get("pageno").getAsInt();
            for (int page = toc.getAsJsonObject("startpage").get("pageno").getAsInt(); page <= end; page++) {
                String text = "BT /F1 18 Tf 72 770 Td (" + pageText(book, toc, page).replaceAll("[()\\\\]", "") + ") Tj ET";
                objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
                kids.append(objects.size() + 1).append(" 0 R ");
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                        + (objects.size()) + " 0 R >>");
            }
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + (objects.size() - 3) / 2 + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
