/*
 * Splits a content body into page objects by moving one offset through the styled body text. Each
 * page is offered the rest of the text, keeps what fits, and the offset moves past what it kept.
 * Media pages come first in body order, text pages follow, and then the like row and the "n/total"
 * counters are set on the finished list.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.text.TextUtils;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a paginated content over pages: the head page, one page for each media item of the body
 * with the text that fits beside it, then full text pages until the body text is used up.
 */
public class PagesPresenter
{
	public final ContentActivity activity;
	public final ContentBody     contentBody;

	public PagesPresenter(ContentActivity activity, ContentBody contentBody)
	{
		this.activity = activity;
		this.contentBody = contentBody;
	}

	/**
	 * extraPages counts the pages the caller adds after these (the comments page), so that each
	 * page's "n/total" footer counts them too. The last page carries the like row; when less than
	 * footerHeight pixels are left on it, the row gets a page of its own.
	 */
	public List<PageFragment.Page> buildPages(int extraPages, int footerHeight)
	{
		TextPresenter        presenter = new TextPresenter(activity);
		CharSequence         body      = presenter.buildBody(contentBody);
		ContentDetails       details   = contentBody.getDetails();
		List<PageFragment.Page> pages  = new ArrayList<>();

		// The head page always comes first and takes none of the body text.
		pages.add(new HeadPageFragment.HeadPage(activity, details));

		// Index of the first body character that no page has taken yet.
		int offset = 0;
		for(BodyItem item : contentBody.getMultimediaItems())
		{
			offset = skipBlank(body, offset);
			CharSequence rest = body.subSequence(offset, body.length());
			PageFragment.Page page;

			if(item instanceof Image)
			{
				page = new ImagePageFragment.ImagePage(activity, rest, (Image) item);
			}
			else if(item instanceof Gallery)
			{
				page = new GalleryPageFragment.GalleryPage(activity, rest, ((Gallery) item).toContentGallery());
			}
			else
			{
				// Any item that is neither an Image nor a Gallery is cast to Video, so the body
				// may hold only these three kinds of media item.
				page = new VideoPageFragment.VideoPage(activity, rest, (Video) item);
			}

			// After this call page.text is the part of rest kept on this page, and the offset
			// moves forward by exactly its length.
			page.cleanFromAtomicText(offset, presenter);
			offset += page.text.length();
			pages.add(page);
		}

		// Example: in a 1000-character body where media pages took 300 and each text page holds
		// 400, text pages start at 300 and 700. The empty-page fallback below always moves the
		// offset forward, so the loop ends.
		while((offset = skipBlank(body, offset)) < body.length())
		{
			PageFragment.Page page = new PageFragment.Page(activity, body.subSequence(offset, body.length()));
			page.cleanFromAtomicText(offset, presenter);

			// A page that fits nothing (a layout not measured yet) takes the rest of the text.
			if(page.text.length() == 0)
			{
				page.text = body.subSequence(offset, body.length());
			}

			offset += page.text.length();
			pages.add(page);
		}

		PageFragment.Page last = pages.get(pages.size() - 1);
		// Example: with 80 px left on the last page and a footerHeight of 120, an extra blank page
		// is added to carry the like row.
		if(!last.haveText() || last.getRemainingSpace() < footerHeight)
		{
			last = new PageFragment.Page(activity, "");
			pages.add(last);
		}
		last.setFooterView(details);

		// Example: five pages plus one extra page give "1/6" to "5/6", leaving "6/6" for the
		// comments page the caller adds.
		int total = pages.size() + extraPages;
		for(int i = 0; i < pages.size(); i++)
		{
			pages.get(i).setFooterText((i + 1) + "/" + total);
		}

		return pages;
	}

	/**
	 * Moves offset past leading line breaks and spaces, as ContentActivity.filterTextOnLayout does
	 * before measuring, so that the consumed length matches the page text.
	 */
	public static int skipBlank(CharSequence text, int offset)
	{
		// isGraphic is false for spaces, line breaks and other non-printing characters.
		while(offset < text.length() && !TextUtils.isGraphic(text.charAt(offset)))
		{
			offset++;
		}
		return offset;
	}
}
