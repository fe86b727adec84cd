# STAND-IN: the S functions that the dialogs of the S engine call and GNU R lacks, written with
# R's own functions. The R-backed session (SplusSessionImpl) loads this file when it starts.
# Only text files ("ASCII" types) are read and written.

.menu_sep <- function(delimiter)
  switch(delimiter, "<SPACE>" = " ", "<TAB>" = "\t", delimiter)

.menu_rows_cols <- function(d, keep, drop, filter) {
  if (!missing(filter)) d <- d[eval(parse(text = filter), d, parent.frame(2)), , drop = FALSE]
  if (!missing(keep)) d <- d[, keep, drop = FALSE]
  if (!missing(drop)) d <- d[, setdiff(names(d), drop), drop = FALSE]
  d
}

menuImportData <- function(file, type, keep, drop, filter, save.name, stringsAsFactors = T,
                           sortFactorLevels = T, valueLabelAsNumber = F, delimiter = "",
                           format, centuryCutoff, startCol, endCol, startRow, endRow,
                           rowNamesCol, colNameRow, pageNumber) {
  if (type != "ASCII") stop("files of type ", type, " can not be read here")
  d <- read.table(file, header = TRUE, sep = .menu_sep(delimiter), stringsAsFactors = FALSE,
                  row.names = if (missing(rowNamesCol)) NULL else type.convert(rowNamesCol, as.is = TRUE))
  for (n in names(d)) if (stringsAsFactors && is.character(d[[n]]))
    d[[n]] <- factor(d[[n]], levels = if (sortFactorLevels) sort(unique(d[[n]])) else unique(d[[n]]))
  d <- .menu_rows_cols(d, keep, drop, filter)
  assign(save.name, d, envir = globalenv())
  invisible(d)
}

menuExportData <- function(data, file, type, keep, drop, filter, colNames = T, rowNames = F,
                           quote = T, delimiter = "", format) {
  if (type != "ASCII") stop("files of type ", type, " can not be written here")
  data <- .menu_rows_cols(data, keep, drop, filter)
  write.table(data, file, sep = if (delimiter == "") " " else .menu_sep(delimiter),
              quote = quote, row.names = rowNames, col.names = colNames)
  invisible(file)
}

menuGlm <- function(formula, family = gaussian, link = identity, variance = constant, data,
                    weights, subset, na.omit.p = T, maxit = 50, epsilon = 1e-4, trace = F,
                    print.short.p = F, print.long.p = T, print.anova.p = F,
                    print.correlation.p = F, save.name, save.fit.p = F,
                    save.resid.working.p = F, save.resid.pearson.p = F,
                    save.resid.deviance.p = F, save.resid.response.p = F,
                    plotResidVsFit.p = F, plotSqrtAbsResid.p = F, plotResponseVsFit.p = F,
                    plotQQ.p = F, plotPartialResid.p = F, smooths.p = T, rugplot.p = F,
                    id.n = 3, plotPartialFit.p = F, rugplotPartialResid.p = F,
                    scalePartialResid.p = T, newdata, predobj.name, predict.p = F, se.p = F,
                    predict.type = "link") {
  fam <- deparse(substitute(family))
  lnk <- deparse(substitute(link))
  fam <- if (fam == "quasi") call(fam, link = lnk, variance = deparse(substitute(variance)))
         else call(fam, link = lnk)
  cl <- call("glm", formula = formula, family = fam, data = substitute(data),
             na.action = if (na.omit.p) quote(na.omit) else quote(na.fail),
             epsilon = epsilon, maxit = maxit, trace = trace)
  if (!missing(weights)) cl$weights <- substitute(weights)
  if (!missing(subset)) cl$subset <- substitute(subset)
  fit <- eval(cl, parent.frame())
  if (print.short.p) print(fit)
  if (print.long.p) print(summary(fit, correlation = print.correlation.p))
  if (print.anova.p) print(anova(fit))
  saved <- list(fit = if (save.fit.p) fitted(fit),
                working.resid = if (save.resid.working.p) residuals(fit, "working"),
                pearson.resid = if (save.resid.pearson.p) residuals(fit, "pearson"),
                deviance.resid = if (save.resid.deviance.p) residuals(fit, "deviance"),
                response.resid = if (save.resid.response.p) residuals(fit, "response"))
  saved <- saved[!sapply(saved, is.null)]
  if (!missing(save.name) && length(saved))
    assign(save.name, as.data.frame(saved), envir = globalenv())
  which <- c(1, 3, 2)[c(plotResidVsFit.p, plotSqrtAbsResid.p, plotQQ.p)]
  if (length(which)) plot(fit, which = which, add.smooth = smooths.p, id.n = id.n)
  if (plotResponseVsFit.p) plot(fitted(fit), fit$y, xlab = "Fitted", ylab = "Response")
  if (plotPartialResid.p) termplot(fit, partial.resid = TRUE, se = plotPartialFit.p,
                                   rug = rugplotPartialResid.p)
  if (predict.p || se.p) {
    p <- predict(fit, if (!missing(newdata)) newdata, type = predict.type, se.fit = TRUE)
    p <- as.data.frame(list(fit = if (predict.p) p$fit, se.fit = if (se.p) p$se.fit))
    if (missing(predobj.name)) print(p) else assign(predobj.name, p, envir = globalenv())
  }
  invisible(fit)
}

access <- function(file, mode = 0) file.access(file, mode)

is.dir <- function(file) dir.exists(file)
