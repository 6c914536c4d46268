/*
 * Defines the read contract for one book's stored pages, page links and glossary, plus releasing
 * the database afterwards; EBookDBManager is one implementation.
 */
package bookreader.databases.interfaces;

import bookreader.interfaces.GlossaryVo;
import bookreader.interfaces.UserPageVO;

import com.artifex.Model.PageAsset;

import java.util.ArrayList;

public interface IEbookDb {
	ArrayList<UserPageVO> getPagePageData();

	void closeCurrentDatabase();

	ArrayList<GlossaryVo> getGlossaryList();

	UserPageVO getPageDataByPageNo(int pageNumber);

	int getPageSequenceFromDisplaySequence(String pageDisplaySequnce);

	ArrayList<PageAsset> getLinksForPage(int pageNo, String type);

}
