<html>
<head>
<title>New Report</title>
<script language="javascript" src="jcl/jcl.js"></script>
<script language="javascript">
function init()
{
}
</script>
</head>
<body onload="init()">
</body>
</html>
