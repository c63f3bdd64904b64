/*
 * Renders a three-page beam report into a PDF for Android's print framework. The framework calls
 * onLayout first, which stores the print attributes, converts the media size from mils to points
 * and reports the page count. It then calls onWrite, which draws each requested page through
 * PdfSummary, using the header strings from the setters and the Beam and AllLoads given to the
 * constructor. Both callbacks share myPdfDocument, printAttributes and the page size. onWrite
 * closes and nulls the document once it finishes, fails or is cancelled.
 */
package com.galravio.easybeamfree.report;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.format.Time;

import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Print adapter that renders a fixed three-page beam report as a PDF. onLayout must run before
 * onWrite, because onWrite draws into the document that onLayout creates (or, after a write has
 * closed it, a new one with the same attributes) and then closes it.
 */
public class ReportDocumentAdapter extends PrintDocumentAdapter
{
	Context context;
	private int pageHeight;
	private int pageWidth;
	/**
	 * Sets both the page count reported in onLayout and the loop bound in onWrite. The switch in
	 * onWrite draws body content only for sheets 1 to 3, so a larger value would add pages
	 * carrying only the template and entries.
	 */
	public int totalpages = 3;
	public PdfDocument myPdfDocument;
	private PrintAttributes printAttributes;
	private String projectName;
	private String name;
	private String street;
	private String companyName;
	private String city;
	private String jobref;
	private AllLoads allLoads;
	private Beam beam;

	public ReportDocumentAdapter(Context context, Beam beam, AllLoads allLoads)
	{
		this.context = context;
		this.beam = beam;
		this.allLoads = allLoads;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
						 CancellationSignal cancellationSignal, LayoutResultCallback callback,
						 Bundle metadata)
	{
		// A fresh document is built on every layout pass, and one that no write has used yet is
		// closed first.
		if (myPdfDocument != null)
			myPdfDocument.close();
		// Kept so that onWrite can rebuild the document with the same attributes after an earlier
		// write has nulled it.
		printAttributes = newAttributes;
		myPdfDocument = new PrintedPdfDocument(context, newAttributes);

		// Converts mils to the nearest point, so A4's 8267 x 11692 mils give 595 x 842 points.
		pageHeight =
				Math.round(newAttributes.getMediaSize().getHeightMils() * 72 / 1000f);
		pageWidth =
				Math.round(newAttributes.getMediaSize().getWidthMils() * 72 / 1000f);

		if (cancellationSignal.isCanceled() )
		{
			callback.onLayoutCancelled();
			return;
		}

		if (totalpages > 0)
		{
			PrintDocumentInfo.Builder builder = new PrintDocumentInfo
					.Builder("print_output.pdf")
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.setPageCount(totalpages);

			PrintDocumentInfo info = builder.build();
			// The second argument reports the content as changed on every layout pass.
			callback.onLayoutFinished(info, true);
		}
		else
		{
			callback.onLayoutFailed("Page count is zero.");
		}
	}

	@Override
	public void onWrite(final PageRange[] pageRanges,
						final ParcelFileDescriptor destination,
						final CancellationSignal cancellationSignal,
						final WriteResultCallback callback)
	{
		// A write after another (new pages selected, no new layout) gets a new document.
		if (myPdfDocument == null)
			myPdfDocument = new PrintedPdfDocument(context, printAttributes);
		// Page indexes here are zero-based, as in PageRange. Pages outside every requested range
		// are skipped entirely, so they are neither started nor drawn.
		for (int i = 0; i < totalpages; i++)
		{
			if (pageInRange(pageRanges, i))
			{
				PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth,
						pageHeight, i).create();

				PdfDocument.Page page =
						myPdfDocument.startPage(newPage);

				// Cancellation is checked after startPage, so that page is finished before the
				// document is closed, and no file is written.
				if (cancellationSignal.isCanceled())
				{
					callback.onWriteCancelled();
					myPdfDocument.finishPage(page);
					myPdfDocument.close();
					myPdfDocument = null;
					return;
				}
				// Sheet numbers and the switch below are one-based, so index 0 becomes sheet 1.
				int currentPage = i + 1;

				PdfSummary pdfSum = new PdfSummary(page, context, currentPage);
				pdfSum.drawTemplate();

				// The month comes from Calendar as a short US-English name, while the day and year
				// come from Time. They are joined as day, month and year, separated by spaces.
				String month = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
				Time today = new Time(Time.getCurrentTimezone());
				today.setToNow();
				String date = Integer.toString(today.monthDay) + " " + month + " " + today.year;

				pdfSum.setCalcDate(date);
				pdfSum.setSheetNo(Integer.toString(currentPage));
				pdfSum.setProjectName(projectName);
				pdfSum.setCalcBy(name);
				pdfSum.setCompanyName(companyName);
				pdfSum.setCompanyStreet(street);
				pdfSum.setCompanyCity(city);
				pdfSum.setJobRef(jobref);
				pdfSum.drawEntries();

				switch (currentPage)
				{
					case 1:
						pdfSum.drawBeam(allLoads, beam);
						break;
					case 2:
						// When the Beam lacks shear or deflection data, that content is left out
						// but the page itself is still produced, so the page count never changes.
						if (beam.hasShear())
							pdfSum.drawShear(beam);
						break;
					case 3:
						pdfSum.drawSection(beam);
						if (beam.hasDeflection())
							pdfSum.drawDeflection(beam);
						break;
				}


				myPdfDocument.finishPage(page);
			}

		}

		try
		{
			// The finally block closes and nulls the document on every outcome. On IOException the
			// failure callback runs and onWriteFinished is skipped.
			myPdfDocument.writeTo(new FileOutputStream(
					destination.getFileDescriptor()));

		} catch (IOException e)
		{
			callback.onWriteFailed(e.toString());
			return;
		} finally
		{
			myPdfDocument.close();
			myPdfDocument = null;
		}

		// Reports the requested ranges as written, since only pages inside them were drawn.
		callback.onWriteFinished(pageRanges);
	}

	/**
	 * Ranges are inclusive at both ends. An empty array selects no page, while
	 * PageRange.ALL_PAGES, which runs from 0 to Integer.MAX_VALUE, matches every page.
	 */
	private boolean pageInRange(PageRange[] pageRanges, int page)
	{
		for (int i = 0; i < pageRanges.length; i++)
		{
			if ((page >= pageRanges[i].getStart()) &&
					(page <= pageRanges[i].getEnd()))
				return true;
		}
		return false;
	}

	public int getPageHeight()
	{
		return pageHeight;
	}

	/**
	 * Any value set here is replaced on the next onLayout.
	 */
	public void setPageHeight(int pageHeight)
	{
		this.pageHeight = pageHeight;
	}

	public int getPageWidth()
	{
		return pageWidth;
	}

	public void setPageWidth(int pageWidth)
	{
		this.pageWidth = pageWidth;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getJobref()
	{
		return jobref;
	}

	public void setJobref(String jobref)
	{
		this.jobref = jobref;
	}
}
